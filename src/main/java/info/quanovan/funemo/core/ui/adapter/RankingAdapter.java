/*
 * Binds ranking rows with a rounded cover, a title, an optional count line and an optional status
 * tag. The wording of the count line depends on the type string passed to the constructor, so one
 * adapter instance serves one ranking kind. Row margins are set on every bind because views are
 * recycled between positions.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.http.imageloader.ImageLoader;

import info.quanovan.funemo.core.model.entity.RankingItem;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.thirdfuns.R;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<RankingItem, BaseViewHolder> {

  /**
   * Compared with equals whenever a count is non-zero, so it must be non-null in that case.
   */
  String type;

  public RankingAdapter(@Nullable List<RankingItem> data, String type) {
    super(R.layout.item_ranking, data);
    this.type = type;
  }

  @Override
  protected void convert(BaseViewHolder helper, RankingItem item) {
    // The view looked up by this id is cast to ConstraintLayout and its params to
    // RecyclerView.LayoutParams, so it has to be the row's root.
    ConstraintLayout layout = (ConstraintLayout) helper.getView(android.support.constraint.R.id.parent);
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
    // Only the first row gets a 12dp top margin. The else branch resets it to 0 so a recycled
    // first-row view loses the extra gap.
    if (helper.getLayoutPosition() == 0) {
      params.topMargin = DensityUtils.dpToPx(12);
      params.bottomMargin = DensityUtils.dpToPx(12);
    } else {
      params.topMargin = 0;
      params.bottomMargin = DensityUtils.dpToPx(12);
    }
    layout.setLayoutParams(params);

    ImageView imageView = helper.getView(R.id.iv_image);
    ImageLoader imageLoader = Utils.getImageLoader();
    Context context = imageView.getContext();
    ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
    builder.setImageView(imageView);
    builder.setRounded(true);
    builder.setModel(item.getCover());
    imageLoader.loadImage(context, builder.build());
    helper.setText(R.id.tv_title, item.getTitle());

    // A count of 0 hides the line. Otherwise "PLAY" gives, for example, "42 次播放", "COLLECTION"
    // gives "42 人收藏", and any other type gives "42 人喜欢".
    if (item.getCount() == 0) {
      helper.setGone(R.id.tv_hot, false);
    } else {
      helper.setGone(R.id.tv_hot, true);
      if (type.equals("PLAY")) {
        helper.setText(R.id.tv_hot, item.getCount() + " 次播放");
      } else if (type.equals("COLLECTION")) {
        helper.setText(R.id.tv_hot, item.getCount() + " 人收藏");
      } else {
        helper.setText(R.id.tv_hot, item.getCount() + " 人喜欢");
      }
    }
    // An empty status hides the tag, so a recycled row never shows an earlier row's status.
    if (StringUtils.isEmpty(item.getStatus())) {
      helper.setGone(R.id.tv_status, false);
    } else {
      helper.setGone(R.id.tv_status, true);
      helper.setText(R.id.tv_status, item.getStatus());
    }
  }
}
