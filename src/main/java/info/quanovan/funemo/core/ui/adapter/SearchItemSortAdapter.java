/*
 * Mirrors the home sort list for SearchRule entries: each row shows the rule's name in the
 * item_home_sort layout. touchCallback lets the user drag rows vertically, swaps the adapter's
 * data list in place and highlights the row while it is dragged. After a drag, getData() holds the
 * reordered rules.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.thirdfuns.R;

import java.util.Collections;
import java.util.List;

public class SearchItemSortAdapter extends BaseQuickAdapter<SearchRule, BaseViewHolder> {
  /**
   * Must be attached through an ItemTouchHelper by the host. The swipe flags are 0, so only
   * vertical dragging is active.
   */
  public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      super.clearView(recyclerView, viewHolder);
      viewHolder.itemView.setBackground(null);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
      // The backing list is swapped before the notify so rebound rows match the data; true accepts
      // the move.
      Collections.swap(getData(), source.getAdapterPosition(), target.getAdapterPosition());
      notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
      return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
      // Any non-idle state tints the dragged row; clearView removes the tint when the drag ends.
      if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
        viewHolder.itemView.setBackgroundColor(IconPool.getColor(info.quanovan.thirdfuns.R.color.text_gray_white));
      }
      super.onSelectedChanged(viewHolder, actionState);
    }
  };

  public SearchItemSortAdapter(@Nullable List<SearchRule> data) {
    super(R.layout.item_home_sort, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, SearchRule item) {
    helper.setText(R.id.tv_title, item.getName());
  }
}
