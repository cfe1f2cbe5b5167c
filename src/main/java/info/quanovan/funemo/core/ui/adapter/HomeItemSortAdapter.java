/*
 * Shows a list of strings that the user reorders by dragging vertically. touchCallback has to be
 * attached through an ItemTouchHelper by the host. During a drag it swaps entries in the adapter's
 * own data list, so after a drag getData() holds the new order. The dragged row gets a highlight
 * colour while it is active, and clearView removes it.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.util.IconPool;
import info.quanovan.thirdfuns.R;

import java.util.Collections;
import java.util.List;

public class HomeItemSortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  /**
   * Reorder only: the swipe flags are 0, so swiping is disabled and onSwiped stays empty.
   */
  public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      super.clearView(recyclerView, viewHolder);
      // Removes the highlight set in onSelectedChanged once the drag ends.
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
      // The backing list is swapped before the notify, so the rows rebound afterwards show the
      // moved data. Returning true tells ItemTouchHelper the move was accepted.
      Collections.swap(getData(), source.getAdapterPosition(), target.getAdapterPosition());
      notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
      return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
      // Any non-idle state (a drag starting) tints the row; the idle state leaves it for
      // clearView.
      if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
        viewHolder.itemView.setBackgroundColor(IconPool.getColor(info.quanovan.thirdfuns.R.color.text_gray_white));
      }
      super.onSelectedChanged(viewHolder, actionState);
    }
  };

  public HomeItemSortAdapter(@Nullable List<String> data) {
    super(R.layout.item_home_sort, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    helper.setText(R.id.tv_title, item);
  }
}
