/*
 * Shows a comment thread mixed with native ad rows, choosing each row's layout by the Comment's
 * item type: 0 for a regular comment, 1 for an ad. Ad rows bind the Comment's NativeUnifiedADData
 * to the ad container with the ad item as the clickable view, then show the ad's icon, title and
 * description. Comment rows show the avatar, nickname and time. Once a comment has five or more
 * reports, its text is replaced with a fixed fold notice. Replies are prefixed with the replied-to
 * nickname.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.ImageLoadConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class CommentAdapter extends BaseMultiItemQuickAdapter<Comment, BaseViewHolder> {

    @Inject
    public CommentAdapter(@Nullable List<Comment> data) {
        super(data);
        new Random();
        // These type ids must match the value each Comment reports as its item type; convert
        // switches on the same two values.
        addItemType(0, R.layout.comment_item);
        addItemType(1, R.layout.item_with_ad);
    }

    /**
     * Attaches the comment's ad data to nativeAdContainer, with clickableView listing the views
     * that react to taps on the ad.
     */
    private void bindAd(final Comment comment, final NativeAdContainer nativeAdContainer, List<View> clickableView) {
        NativeUnifiedADData nativeUnifiedADData = comment.getNativeUnifiedADData();
        nativeUnifiedADData.bindAdToView(mContext, nativeAdContainer, null, clickableView);
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        // The holder's view type picks the branch; any type other than 0 or 1 binds nothing.
        switch (helper.getItemViewType()) {
            case 1: {
                final NativeAdContainer ad_nad_root = helper.getView(R.id.ad_nad_root);
                final ConstraintLayout ad_item = helper.getView(R.id.ad_item);
                ImageView ivCover = helper.getView(R.id.ivCover);
                // Type-1 items must carry ad data, since it is read here and used below without a
                // null check.
                final NativeUnifiedADData data = item.getNativeUnifiedADData();
                // The anonymous ArrayList subclass with an initializer block builds a one-element
                // list whose only clickable view is ad_item.
                bindAd(item, ad_nad_root, new ArrayList<View>() {
                    {
                        add(ad_item);
                    }
                });
                Utils.getImageLoader().loadImage(ivCover.getContext(), ImageLoadConfig.newBuilder()
                        .setImageView(ivCover)
                        .setModel(data.getIconUrl())
                        .setCrossFade(true)
                        .setPriority(Priority.LOW)
                        .build());
                helper.setText(R.id.tvTitle, data.getTitle());
                helper.setText(R.id.tvSubtitle, data.getDesc());
            }
            break;
            case 0: {
                ImageView ivAvatar = helper.getView(R.id.ivAvatar);
                Utils.getImageLoader().loadImage(ivAvatar.getContext(),
                        ImageLoadConfig.newBuilder()
                                .setImageView(ivAvatar)
                                .setModel(item.getAvatar())
                                .setPriority(Priority.LOW)
                                .setCrossFade(true)
                                .build());
                helper.setText(R.id.tv_username, item.getNickname());
                helper.setText(R.id.tvTime, item.getCreateTime());
                // Five reports is the cutoff: a comment with 4 reports shows its text, while one
                // with 5 shows the fold notice in a fixed color.
                if (item.getReportCount() >= 5) {
                    helper.setText(R.id.tvContent, "该评论受到举报, 已被折叠!");
                    helper.setTextColor(R.id.tvContent, Color.parseColor("#75949f"));
                } else {
                    // A non-empty replyUid marks a reply. For example, reply nickname "A" and
                    // content "hi" render as "回复 @A : hi".
                    if (StringUtils.isNotEmpty(item.getReplyUid())) {
                        helper.setText(R.id.tvContent, "回复 @" + item.getReplyNickname() + " : " + item.getContent());
                        // Every branch sets the text color, because a recycled holder may still
                        // carry the fold notice's color.
                        helper.setTextColor(R.id.tvContent, IconPool.getColor(R.color.gray300));
                    } else {
                        helper.setText(R.id.tvContent, item.getContent());
                        helper.setTextColor(R.id.tvContent, IconPool.getColor(R.color.gray300));
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
