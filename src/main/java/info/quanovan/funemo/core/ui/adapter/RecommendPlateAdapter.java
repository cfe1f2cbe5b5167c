/*
 * Binds one card per AnimeCategory: a name, an optional description, and a horizontal nested list
 * of that category's anime. The first bind of a row view builds the nested RecyclerView's layout
 * manager, snap helper and AnimeListAdapter. Later binds of the same recycled view only swap the
 * data through setNewData. A tap on a nested item opens the detail screen, using the item's title
 * and link.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import info.quanovan.funemo.core.model.entity.AnimeCategory;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.thirdfuns.R;

import java.util.List;

public class RecommendPlateAdapter extends BaseQuickAdapter<AnimeCategory, BaseViewHolder> implements GravitySnapHelper.SnapListener {

  public RecommendPlateAdapter(@Nullable List<AnimeCategory> data) {
    super(R.layout.item_recommend_plate, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, AnimeCategory item) {
    helper.setText(R.id.tv_title, item.getName());
    TextView tvDesc = helper.getView(R.id.tv_desc);
    // Visibility is set in both branches so recycled rows don't keep the state of an earlier row.
    if (StringUtils.isEmpty(item.getDesc())) {
      tvDesc.setVisibility(View.GONE);
    } else {
      tvDesc.setVisibility(View.VISIBLE);
      tvDesc.setText(item.getDesc());
    }
    RecyclerView recyclerView = helper.getView(R.id.recy_list);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
    // Only the last category row gets a 10dp bottom margin; every other row is reset to 0.
    if (helper.getLayoutPosition() == getItemCount() - 1) {
      params.bottomMargin = DensityUtils.dpToPx(10);
    } else {
      params.bottomMargin = DensityUtils.dpToPx(0);
    }
    // A null adapter marks a row view that has not been set up yet. Checking for it keeps later
    // binds from stacking another snap helper and click listener on the same view.
    if (recyclerView.getAdapter() == null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
      GravitySnapHelper snapHelper;
      {
        final int SNAP_TOP_OR_LEFT = 8388611;

        // This adapter is passed as the snap listener; its onSnap does nothing.
        snapHelper = new GravitySnapHelper(SNAP_TOP_OR_LEFT, false, this);

        snapHelper.attachToRecyclerView(recyclerView);
      }
      BaseQuickAdapter adapter = new AnimeListAdapter(item.getAnimes(), true);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener((adapter1, view, position) -> {
        AnimeItem item1 = (AnimeItem) adapter1.getItem(position);
        // mContext is cast to Activity, so this adapter must be created with an Activity context.
        NavigationUtils.openDetail((Activity) mContext, item1.getTitle(), item1.getLink());
      });
    } else {
      AnimeListAdapter adapter = (AnimeListAdapter) recyclerView.getAdapter();
      // The cast holds because the first-bind branch always installs an AnimeListAdapter.
      adapter.setNewData(item.getAnimes());
    }
  }

  @Override
  public void onSnap(int position) {

  }
}
