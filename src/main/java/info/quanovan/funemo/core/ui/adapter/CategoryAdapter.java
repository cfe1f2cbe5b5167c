/*
 * Binds each CategoryEntity to a row by loading its image into ivCover with a cross-fade and
 * writing its name into tvTitle. The constructor is protected, so instances come only from
 * subclasses or from this package.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.CategoryEntity;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.ImageLoadConfig;

public class CategoryAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {
    protected CategoryAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryEntity item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        Utils.getImageLoader().loadImage(ivCover.getContext(), ImageLoadConfig.newBuilder()
                .setImageView(ivCover).setModel(item.getImg())
                .setCrossFade(true)
                .build());
        helper.setText(R.id.tvTitle,item.getName());
    }
}
