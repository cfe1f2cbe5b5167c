/*
 * Lists comments for management, each row showing avatar, nickname, time and text, plus a source
 * line naming the title the comment belongs to. Unlike the thread adapter, it has no report
 * folding and no ad rows, and text color is left to the layout.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.ImageLoadConfig;

import java.util.List;

import javax.inject.Inject;

public class CommentManageAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    @Inject
    public CommentManageAdapter(@Nullable List<Comment> data) {
        super(R.layout.item_comment_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        Utils.getImageLoader().loadImage(ivAvatar.getContext(),
                ImageLoadConfig.newBuilder()
                        .setImageView(ivAvatar)
                        .setModel(item.getAvatar())
                        .setPriority(Priority.LOW)
                        .setCrossFade(true)
                        .build());
        helper.setText(R.id.tv_username,item.getNickname());
        helper.setText(R.id.tvTime,item.getCreateTime());
        // A non-empty replyUid marks a reply, so the text is prefixed with the nickname being
        // answered.
        if (StringUtils.isNotEmpty(item.getReplyUid())) {
            helper.setText(R.id.tvContent,"回复 @"+item.getReplyNickname() +" : "+ item.getContent());
        } else {
            helper.setText(R.id.tvContent, item.getContent());
        }
        // tvTime1 holds the source title. It is hidden for comments without a title and shown
        // otherwise; both states are set so a recycled row does not keep the other one.
        TextView tvSource = helper.getView(R.id.tvTime1);
        if (StringUtils.isEmpty(item.getTitle())) {
            tvSource.setVisibility(View.GONE);
        } else {
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText("来自: "+ item.getTitle());

        }
    }
}
