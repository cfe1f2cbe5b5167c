/*
 * Shows a list of strings as rows and lets the user reorder them by dragging. Each string is
 * written into the row's name text view. Once the public touchCallback is attached to an
 * ItemTouchHelper, it swaps entries in the adapter's own data list as a row is dragged, so the
 * data order follows what is on screen. A dragged row gets a divider-colored background, which is
 * removed when the drag ends.
 */
package info.quanovan.funemo.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.IconPool;

import java.util.Collections;
import java.util.List;

public class HomeItemSortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeItemSortAdapter(@Nullable List<String> data) {
        super(R.layout.item_home_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertName(helper, item);
    }

    protected void convertName(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);

    }

    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only vertical dragging is allowed. A swipe flag of zero means rows cannot be swiped
            // away, so onSwiped has nothing to handle.
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipe = 0;
            return makeMovementFlags(drag, swipe);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // ItemTouchHelper calls onMove each time the dragged row passes a neighbour, so
            // swapping just the two positions is enough. Dragging row 2 down past row 3 swaps
            // entries 2 and 3, and notifyItemMoved then animates the same move.
            Collections.swap(getData(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The helper also calls this with the idle state when a drag ends, and the view holder
            // can then be null, so the background is only set while a drag is active.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(IconPool.getColor(R.color.bar_divider));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Clears the drag highlight, along with any background the row layout itself had.
            viewHolder.itemView.setBackground(null);
        }
    };


}
