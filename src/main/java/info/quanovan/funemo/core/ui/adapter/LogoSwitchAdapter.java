/*
 * Lists two fixed logo drawables and marks the one whose index LogoCache.getLogo() returns. Each
 * row shows its index with a "号" suffix, and a divider under every row except the last.
 * setSelectedIndex moves the mark and rebinds every row.
 */
package info.quanovan.funemo.core.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.util.cache.LogoCache;
import info.quanovan.thirdfuns.R;

import java.util.ArrayList;

public class LogoSwitchAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

  /**
   * An index into the two-entry list, so 0 or 1 matches a row; any other value marks none.
   */
  private int selectedPosition;

  public LogoSwitchAdapter() {
    super(R.layout.item_logo_switch, new ArrayList<Integer>() {
      {
        add(R.drawable.logo_latest);
        add(R.drawable.ic_launcher);
      }
    });
    selectedPosition = LogoCache.getLogo();
  }

  @Override
  protected void convert(BaseViewHolder helper, Integer item) {
    helper.setImageResource(R.id.iv_logo, item);
    helper.setText(R.id.tv_index, helper.getAdapterPosition() + "号");
    // The selected icon shows only on the row whose adapter position equals selectedPosition.
    helper.setGone(R.id.iv_selected, selectedPosition == helper.getAdapterPosition());
    // The divider is hidden on the last row; with two items, row 1 gets none.
    helper.setGone(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);
  }

  public void setSelectedIndex(int position) {
    selectedPosition = position;
    // The full refresh is needed because both the old row and the new row change.
    notifyDataSetChanged();
  }
}
