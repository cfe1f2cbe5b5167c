/*
 * Binds a list with two row kinds. View type 0 rows are anime cards with a cover, title and
 * uploader name, and view type 1 rows are section headers with an icon, a title and a "更多" action.
 * Card width is computed once in the constructor and reused for every cover, so all covers share
 * one size.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.http.imageloader.ImageLoader;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.ContributionModuleTitle;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.ImageLoadConfig;

public class UserContributionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    /**
     * Card width in pixels, fixed at construction. Nothing in this class recomputes it after a
     * screen size change.
     */
    private int itemWidth;
    /**
     * Starts with no data; items are supplied later. Cards sit in two columns across the screen
     * after 30 dp of total horizontal spacing.
     */
    protected UserContributionAdapter() {
        super(null);
        itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type chooses the cast, so each row's entity class must match its type or the
        // cast throws ClassCastException.
        switch (helper.getItemViewType()) {
            case 0:
                AnimeItem animeItem = (AnimeItem) item;
                ImageView imageView = helper.getView(R.id.iv_cover);
                // The cover is 70% as tall as it is wide, truncated to an int. On a 1080 px screen
                // where 30 dp is 90 px, the width is (1080 − 90) / 2 = 495 and the height is 346.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 0.7));
                imageView.setLayoutParams(lp);
                ImageLoader imageLoader = Utils.getImageLoader();
                Context context = imageView.getContext();
                ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
                builder.setImageView(imageView);
                builder.setModel(animeItem.getImg());
                imageLoader.loadImage(context, builder.build());
                helper.setText(R.id.tv_name, animeItem.getTitle());
                helper.setText(R.id.tv_update, animeItem.getUsername());
                break;
            case 1:
                ContributionModuleTitle moduleTitle = (ContributionModuleTitle) item;
                helper.setImageResource(R.id.iv_icon,moduleTitle.getResId());
                helper.setText(R.id.tv_title,moduleTitle.getTitle());
                TextView actionView = ((TextView)helper.getView(R.id.tv_right));
                actionView.setText("更多");
                // Registers the "更多" text as a child-click target, so taps on it reach the
                // adapter's child click listener with this row's position.
                helper.addOnClickListener(R.id.tv_right);
                break;
        }

    }
}
