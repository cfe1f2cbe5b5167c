/*
 * Binds a mixed list of images and ad placeholders into a staggered grid. Each image card is one
 * third of the screen wide and keeps the image's aspect ratio. The image is then loaded from a
 * local file or from the remote image URL. Ad rows are set to span all columns. Item types are
 * registered in the constructor so that rows of either type can be inflated.
 */
package info.quanovan.funemo.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.DensityUtils;

import java.util.List;

public class ImageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ImageAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        // Field initializers run before the rest of the constructor body, so the zero on
        // columnWidth's declaration below is overwritten here.
        columnWidth = ScreenUtils.getScreenWidth() / 3;
        // view type 0: image, 1: ad
        addItemType(0, R.layout.item_image);
        addItemType(1, R.layout.item_ad);
    }
    private int columnWidth = 0;

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertItem(helper, item);
    }


    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; with any other
        // layout manager it throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        switch (helper.getItemViewType()) {
            case 0:
                lp.setFullSpan(false);
                ImageEntity imageEntity = (ImageEntity) item;
                CardView root = (CardView) helper.itemView;
                ImageView iv = helper.getView(R.id.iv_item);
                // The height keeps the image's aspect ratio at column width. With a 1080-pixel
                // screen, columnWidth is 360, so a 500x1000 image gives 1000 / 500 * 360 = 720.
                int height = (int) (imageEntity.getHeight() / (float) imageEntity.getWidth() * columnWidth);
                LogUtils.debugInfo("height:" + height + ";item.getHeight" + imageEntity.getHeight());
                root.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(columnWidth, height));
                // The image view is 6 dp narrower and 6 dp shorter than its card.
                iv.setLayoutParams(new FrameLayout.LayoutParams(columnWidth - DensityUtils.dpToPx(6), height - DensityUtils.dpToPx(6)));
                Utils.getImageLoader().loadImage(iv.getContext(), ImageLoadConfig.newBuilder()
                        .setImageView(iv)
                        .setPriority(Priority.HIGH)
                        .setModel(imageEntity.isLocal() ? imageEntity.getFilePath() : ApiConstants.IMAGE_URL + imageEntity.getPath())
                        .build());
                break;
            case 1:
                // Spanning every column puts the ad on a row of its own across the grid.
                lp.setFullSpan(true);
                break;
        }
    }

}
