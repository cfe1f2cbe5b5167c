/*
 * Binds a home feed that mixes anime cards and section headers. Types 0, 1 and 2 all inflate
 * item_significat and share one binding path, while type 3 inflates item_header. The constructor
 * works out the card width once from the screen width, and every card binding reuses that width.
 * Header rows register tv_more as a child click, so the hosting screen handles "more" taps through
 * the adapter's child-click listener.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.http.imageloader.ImageLoader;

import info.quanovan.funemo.core.model.entity.SectionHeader;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.thirdfuns.R;

import java.util.List;

import javax.inject.Inject;

public class HomeAnimeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

  private int itemWidth = 0;

  @Inject
  public HomeAnimeAdapter(@Nullable List<MultiItemEntity> data) {
    super(data);
    // Sized for three cards across after 30dp of total spacing; for example, a 1080px screen at
    // density 3 gives (1080 - 90) / 3 = 330px.
    itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F)) / 3;
    addItemType(0, R.layout.item_significat);
    addItemType(1, R.layout.item_significat);
    addItemType(2, R.layout.item_significat);
    addItemType(3, R.layout.item_header);
  }

  @Override
  protected void convert(BaseViewHolder helper, MultiItemEntity item) {
    // The casts below depend on each entity's item type matching its class: types 0 to 2 must be
    // AnimeItem and type 3 must be SectionHeader. Any other type binds nothing.
    switch (helper.getItemViewType()) {
      case 0:
      case 1:
      case 2:
        AnimeItem animeItem = (AnimeItem) item;
        ImageView imageView = helper.getView(R.id.iv_image);
        // Cards are taller than wide; a width of 330 gives (int) 429.0 = 429px high.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.3));
        imageView.setLayoutParams(params);
        ImageLoader imageLoader = Utils.getImageLoader();
        Context context = imageView.getContext();
        ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
        builder.setImageView(imageView);
        builder.setModel(animeItem.getImg());
        imageLoader.loadImage(context, builder.build());
        helper.setText(R.id.tv_title, animeItem.getTitle());
        helper.setText(R.id.tv_from, animeItem.getUpdate());
        // setGone(id, true) shows the view, so tv_from appears only when the update text is
        // non-empty.
        helper.setGone(R.id.tv_from, StringUtils.isNotEmpty(animeItem.getUpdate()));
        break;
      case 3:
        SectionHeader header = (SectionHeader) item;
        helper.setImageResource(R.id.iv_icon, header.getResId());
        helper.setText(R.id.tv_title, header.getTitle());

        TextView tvRight = helper.getView(R.id.tv_more);
        // Recycled header rows may carry the visibility from an earlier row, so both branches set
        // it.
        if (TextUtils.isEmpty(header.getRightText())) {
          tvRight.setVisibility(View.GONE);
        } else {
          tvRight.setVisibility(View.VISIBLE);
          tvRight.setText(header.getRightText());
        }

        // The click is registered even while tv_more is hidden.
        helper.addOnClickListener(R.id.tv_more);
        break;
    }

  }
}
