/*
 * Renders AnimeHistory records as rows for either a play-history list or a collection list, chosen
 * by the type given to setType. Each row shows the cover, the title, latest-watched and
 * latest-update episode lines, and a time stamp labelled by list type. Taps on the delete button
 * and on the content area are reported through the adapter's child-click listener.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.model.entity.AnimeHistory;
import info.quanovan.funemo.core.ui.activity.CollectionActivity;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.ImageLoadConfig;

import java.util.List;

import javax.inject.Inject;

public class CollectionAdapter extends BaseQuickAdapter<AnimeHistory, BaseViewHolder> {
    /**
     * Null until setType is called. Any value other than CollectionActivity.HISTORY_TYPE, null
     * included, gets the collection time label.
     */
    private String type = null;
    @Inject
    public CollectionAdapter(@Nullable List<AnimeHistory> data) {
        super(R.layout.item_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimeHistory item) {
        ImageView ivCover = helper.getView(R.id.iv_img);
        TextView tvLatestPlay = helper.getView(R.id.tv_play);
        TextView tvUpdate = helper.getView(R.id.tv_update);

        Utils.getImageLoader().loadImage(ivCover.getContext(),ImageLoadConfig.newBuilder()
                .setImageView(ivCover)
                .setModel(item.getCover())
                .build());
        // Each optional line is hidden when its value is empty and shown otherwise. Both branches
        // set visibility because a recycled holder keeps the previous row's state.
        if (StringUtils.isEmpty(item.getLatestPlayTitle())) {
            tvLatestPlay.setVisibility(View.GONE);
        } else {
            tvLatestPlay.setVisibility(View.VISIBLE);
            tvLatestPlay.setText("观看到「" + item.getLatestPlayTitle() + "」话");
        }
        if (StringUtils.isEmpty(item.getUpdate())) {
            tvUpdate.setVisibility(View.GONE);
        } else {
            tvUpdate.setVisibility(View.VISIBLE);
            tvUpdate.setText("更新到「" + item.getUpdate() + "」话");
        }
        helper.setText(R.id.tv_title,item.getTitle());
        // equals is called on the constant, so a null type needs no separate check and falls to
        // the else branch.
        if (CollectionActivity.HISTORY_TYPE.equals(type)) {
            helper.setText(R.id.tv_time,"播放时间: "+ item.getCreateTime());
        } else {
            helper.setText(R.id.tv_time, "收藏时间: " + item.getCreateTime());
        }
        // Registering these ids routes taps on them to the child-click listener instead of the
        // item-click listener.
        helper.addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.content);
    }

    /**
     * Call this before rows bind; rows already on screen keep their old label until they are
     * rebound.
     */
    public void setType(String type) {
        this.type = type;
    }
}
