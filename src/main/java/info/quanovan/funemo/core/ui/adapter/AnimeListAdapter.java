/*
 * Binds AnimeItem entries to grid cells, loading each cover image and showing the title and the
 * optional update text. The injected constructor sizes covers for a three-column grid. The
 * two-argument constructor picks between two layouts and leaves cover sizing to the layout.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.ImageLoadConfig;

import java.util.List;

import javax.inject.Inject;

public class AnimeListAdapter extends BaseQuickAdapter<AnimeItem, BaseViewHolder> {
    /**
     * Cover width in pixels; zero means convert leaves the layout's own cover size alone.
     */
    int itemWidth;
    @Inject
    public AnimeListAdapter(@Nullable List<AnimeItem> data) {
        super(R.layout.anime_item, data);
        // A third of the screen width after subtracting 4dp. For example, a 1080px screen at
        // density 3 gives (1080 - 12) / 3 = 356px.
        itemWidth = (ScreenUtils.getScreenWidth()- DensityUtils.dpToPx(4.0F))/3;
    }

    public AnimeListAdapter(@Nullable List<AnimeItem> data,boolean more) {
        super(more? R.layout.anime_item_more: R.layout.anime_item, data);
        itemWidth = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimeItem item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        if (itemWidth != 0) {
            // Height is 1.3 times the width, truncated to an int, so a 356px width gives 462px
            // (462.8 cut down).
            ivCover.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.3)));
        }
        Utils.getImageLoader().loadImage(ivCover.getContext(), ImageLoadConfig.newBuilder().setImageView(ivCover).setModel(item.getImg()).build());
        helper.setText(R.id.tvTitle,item.getTitle());
        // The update label is visible only when the update text is non-empty, and removed from
        // layout otherwise.
        helper.setGone(R.id.tvUpdate, StringUtils.isNotEmpty(item.getUpdate()));
        helper.setText(R.id.tvUpdate,item.getUpdate());
    }
}
