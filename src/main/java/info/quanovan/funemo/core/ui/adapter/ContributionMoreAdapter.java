/*
 * Binds AnimeItem rows: each row sizes its cover image from itemWidth, loads the image URL through
 * the app's shared image loader, and fills in the title and the username.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.http.imageloader.ImageLoader;

import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.thirdfuns.R;

public class ContributionMoreAdapter extends BaseQuickAdapter<AnimeItem, BaseViewHolder> {

  /**
   * Image width in pixels. Nothing in this class assigns it, so it must be set before rows are
   * bound.
   */
  int itemWidth;

  protected ContributionMoreAdapter() {
    super(0);
  }

  @Override
  protected void convert(BaseViewHolder helper, AnimeItem item) {
    ConstraintLayout itemView = (ConstraintLayout) helper.itemView;
    ImageView imageView = helper.getView(R.id.iv_image);
    // The height is 0.7 of the width, truncated by the int cast; for example, a width of 301 gives
    // (int) 210.7 = 210.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 0.7));
    imageView.setLayoutParams(params);
    ImageLoader imageLoader = Utils.getImageLoader();
    Context context = imageView.getContext();
    ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
    builder.setImageView(imageView);
    builder.setModel(item.getImg());
    // The builder carries only the target view and the model, so any other loading options come
    // from ImageLoadConfig's defaults.
    imageLoader.loadImage(context, builder.build());
    helper.setText(R.id.tv_title, item.getTitle());
    helper.setText(R.id.tv_from, item.getUsername());
  }

}
