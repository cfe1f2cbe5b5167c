/*
 * Binds weekly update entries as cards with an optional cover, a title and a latest-chapter line.
 * Margins are set per row from its position, and the cover loads only when the entry has one.
 * Entries flagged new show their chapter line in bold, in the theme color captured at
 * construction.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.http.imageloader.ImageLoader;

import info.quanovan.funemo.core.model.entity.WeekUpdate;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.ImageLoadConfig;

import java.util.List;

import javax.inject.Inject;

public class WeekUpdateAdapter extends BaseQuickAdapter<WeekUpdate,BaseViewHolder> {
    int highlightColor = R.color.colorTheme;
    @Inject
    public WeekUpdateAdapter(@Nullable List<WeekUpdate> dataList) {
        super(R.layout.item_week_update,dataList);
        // Overwrites the default with the theme color cached at construction, so a later theme
        // change needs a new adapter to take effect.
        highlightColor = ThemeCache.getThemeColor();
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekUpdate item) {
        ConstraintLayout parentView = helper.getView(R.id.parent);
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) parentView.getLayoutParams();
        // Every card gets a 12 dp bottom margin, but only the first card also gets a 12 dp top
        // margin. The list gains a top edge while cards stay 12 dp apart rather than 24.
        if(helper.getLayoutPosition()==0){
            lp.topMargin = DensityUtils.dpToPx(12.0F);
        }else{
            lp.topMargin = 0;
        }
        lp.bottomMargin = DensityUtils.dpToPx(12.0F);
        parentView.setLayoutParams(lp);

        ImageView view = helper.getView(R.id.iv_cover);
        // Without a cover the image is GONE, so the layout closes the gap. Recycled rows must be
        // made VISIBLE again before a new image loads.
        if(StringUtils.isEmpty(item.getCover())){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = Utils.getImageLoader();
            Context context = view.getContext();
            ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
            builder.setImageView(view);
            // Cover bitmaps bypass the memory cache.
            builder.setSkipMemory(true);
            builder.setModel(item.getCover());
            imageLoader.loadImage(context, builder.build());
        }
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setVisible(R.id.tv_count,false);
        TextView chapterView = helper.getView(R.id.tv_status);
        chapterView.setTypeface(item.isNew() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        chapterView.setTextColor(IconPool.getColor(item.isNew() ? highlightColor: R.color.gray400));
        // An empty chapter shows fixed placeholder text instead of a blank line.
        if(StringUtils.isEmpty(item.getChapter())){
            chapterView.setText("更新失踪了~");
        }else{
            chapterView.setText(item.getChapter());
        }
    }
}
