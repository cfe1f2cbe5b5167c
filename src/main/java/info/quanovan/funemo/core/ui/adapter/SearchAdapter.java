/*
 * Binds search results in one of two layouts, chosen by whether the item carries magnetic info.
 * Magnetic results hide the image, show time and size, show download and complete counts, and
 * allow four title lines. Other results show a cover and description when a cover URL exists, or
 * an update-time line when it does not, plus status and tags, with two title lines. Each branch
 * sets every shared view's visibility so recycled rows don't leak state.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.http.imageloader.ImageLoader;

import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.thirdfuns.R;

import java.util.List;

import javax.inject.Inject;

public class SearchAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> {

  @Inject
  public SearchAdapter(@Nullable List<SearchItem> data) {
    super(R.layout.item_search, data);
  }

  @Override
  protected void convert(final BaseViewHolder helper, SearchItem item) {
    ImageView iv_image = helper.getView(R.id.iv_image);
    TextView tv_title = helper.getView(R.id.tv_title);
    // A null item returns before anything is set, leaving the row's views as they were.
    if (item == null) {
      return;
    }
    if (StringUtils.isNotEmpty(item.getMagneticInfo())) {
      iv_image.setVisibility(View.GONE);
      // With an empty size the status is just the time; otherwise it reads "time · size".
      if (StringUtils.isEmpty(item.getMagneticInfo().getSize())) {
        helper.setText(R.id.tv_status, item.getMagneticInfo().getTime());
      } else {
        helper.setText(R.id.tv_status, item.getMagneticInfo().getTime() + " · " + item.getMagneticInfo().getSize());
      }
      // The count line is hidden when the download count is empty; the complete count alone never
      // shows it.
      if (StringUtils.isEmpty(item.getMagneticInfo().getDownloadCount())) {
        helper.setGone(R.id.tv_count, false);
      } else {
        helper.setGone(R.id.tv_count, true);
        helper.setText(R.id.tv_count, "下载：" + item.getMagneticInfo().getDownloadCount() + "   完成：" + item.getMagneticInfo().getCompleteCount());
      }
      tv_title.setMaxLines(4);
      helper.setGone(R.id.tv_status, true);
      // Magnetic rows never show the description.
      helper.setGone(R.id.tv_desc, false);
    } else {
      if (StringUtils.isNotEmpty(item.getCover())) {
        iv_image.setVisibility(View.VISIBLE);
        ImageLoader imageLoader = Utils.getImageLoader();
        Context context = iv_image.getContext();
        ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
        builder.setImageView(iv_image);
        builder.setModel(item.getCover());
        imageLoader.loadImage(context, builder.build());

        // Without a cover, the description is prefixed with "更新时间：" instead of being shown as is.
        helper.setText(R.id.tv_desc, item.getDescription());
      } else {
        iv_image.setVisibility(View.GONE);

        helper.setText(R.id.tv_desc, "更新时间：" + item.getDescription());
      }

      // Status and tags show only when non-empty; the text is set either way.
      helper.setGone(R.id.tv_status, StringUtils.isNotEmpty(item.getStatus()));
      helper.setText(R.id.tv_status, item.getStatus());
      helper.setGone(R.id.tv_count, StringUtils.isNotEmpty(item.getTags()));
      helper.setText(R.id.tv_count, item.getTags());
      tv_title.setMaxLines(2);
      helper.setGone(R.id.tv_desc, true);
    }
    // The title is set last, and the same way for both branches.
    tv_title.setText(item.getTitle());
  }
}
