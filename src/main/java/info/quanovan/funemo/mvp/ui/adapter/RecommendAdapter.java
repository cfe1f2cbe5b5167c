/*
 * Binds recommendation rows that each show a title word and up to three thumbnails. A row's first
 * three images are loaded from the image base URL into three fixed image views. Appending data
 * through addData first draws a new random offset near the end of the enlarged list, then adds the
 * rows.
 */
package info.quanovan.funemo.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.R;
import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.model.entity.RecommendEntity;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.ScreenUtils;

import java.util.Collection;
import java.util.List;
import java.util.Random;

public class RecommendAdapter extends BaseQuickAdapter<RecommendEntity, BaseViewHolder> {

    public RecommendAdapter(@Nullable List<RecommendEntity> data) {
        super(R.layout.item_recommend, data);
        columnWidth = ScreenUtils.getScreenWidth() / 3;
        // The starting offset is between 5 and 9, inclusive.
        randomOffset = random.nextInt(5) + 5;
    }

    private int columnWidth = 0;

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity item) {
        convertItem(helper, item);
    }


    Random random = new Random();
    int randomOffset = 0;

    @Override
    public void addData(@NonNull Collection<? extends RecommendEntity> newData) {
        // This is the index of the last row once the new data is in. With 10 rows and 5 new ones
        // it is 14, so nextInt(5) + 14 - 5 gives an offset from 9 to 13.
        int index = getItemCount() + newData.size() - 1;
        randomOffset = random.nextInt(5) + index - 5;
        super.addData(newData);
    }

    protected void convertItem(BaseViewHolder helper, RecommendEntity item) {
        LinearLayout root = (LinearLayout) helper.itemView;
        helper.setText(R.id.tv_title, item.getWord());
        ImageView iv1 = helper.getView(R.id.iv_1);
        ImageView iv2 = helper.getView(R.id.iv_2);
        ImageView iv3 = helper.getView(R.id.iv_3);
        // Each index from 0 to 2 maps to its own view. A row with two images fills iv_1 and iv_2
        // and leaves iv_3 as it was, and indexes from 3 upward match no branch.
        for (int i = 0; i < item.getImages().size(); i++) {
            if (i == 0) {
                Utils.getImageLoader().loadImage(iv1.getContext(), ImageLoadConfig.newBuilder()
                        .setImageView(iv1)
                        .setPriority(Priority.HIGH)
                        .setModel(ApiConstants.IMAGE_URL + ((ImageEntity) item.getImages().get(0)).getPath())
                        .build());
            }
            if (i == 1) {
                Utils.getImageLoader().loadImage(iv2.getContext(), ImageLoadConfig.newBuilder()
                        .setImageView(iv2)
                        .setPriority(Priority.HIGH)
                        .setModel(ApiConstants.IMAGE_URL + ((ImageEntity) item.getImages().get(1)).getPath())
                        .build());
            }
            if (i == 2) {
                Utils.getImageLoader().loadImage(iv3.getContext(), ImageLoadConfig.newBuilder()
                        .setImageView(iv3)
                        .setPriority(Priority.HIGH)
                        .setModel(ApiConstants.IMAGE_URL + ((ImageEntity) item.getImages().get(2)).getPath())
                        .build());
            }
        }

    }

}
