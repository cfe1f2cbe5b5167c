/*
 * Fills a grid with one square image per text entry, loading each image from the text-image base
 * URL with the entry's text appended. The item view is itself the image view, so no child lookup
 * is needed. The loads are requested at immediate priority.
 */
package info.quanovan.funemo.mvp.ui.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.R;
import info.quanovan.funemo.mvp.model.entity.TextEntityGroup;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.mvp.ui.view.SquareImageView;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.ScreenUtils;

import java.util.List;

public class ImageAdapter2 extends BaseQuickAdapter<TextEntityGroup.TextEntry, BaseViewHolder> {

    public ImageAdapter2(@Nullable List<TextEntityGroup.TextEntry> data) {
        super(R.layout.item_image2, data);
        columnWidth = ScreenUtils.getScreenWidth() / 3;
    }

    private int columnWidth = 0;

    @Override
    protected void convert(BaseViewHolder helper, TextEntityGroup.TextEntry item) {
        convertImage(helper, item);
    }


    protected void convertImage(BaseViewHolder helper, TextEntityGroup.TextEntry item) {
        // The cast requires the root view of item_image2 to be a SquareImageView; any other root
        // throws ClassCastException.
        SquareImageView iv = (SquareImageView) helper.itemView;
        Utils.getImageLoader().loadImage(iv.getContext(), ImageLoadConfig.newBuilder()
                .setImageView(iv)
                .setPriority(Priority.IMMEDIATE)
                .setModel(ApiConstants.TEXT_URL + item.getText())
                .build());
    }

}
