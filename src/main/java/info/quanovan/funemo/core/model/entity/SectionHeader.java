/*
 * A list header row holding a title, right-side text, a more-link, a drawable id and a separate
 * int type. It reports its row kind to the list adapter through getItemType.
 */
package info.quanovan.funemo.core.model.entity;

import android.support.annotation.DrawableRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.util.IconPool;

public class SectionHeader implements MultiItemEntity {
    // 标题
    private String title;
    // 右侧文本
    private String rightText;
    // 箭头链接
    private String moreLink;
    // 图标资源id
    private int resId;
    /**
     * Free for callers to set. getItemType ignores it.
     */
    private int type;

    public String getMoreLink() {
        return moreLink;
    }

    /**
     * This returns the icon id stored by setResId.
     */
    public int getResId() {
        return resId;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public void setResId(@DrawableRes int resId) {
        this.resId = resId;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        // Always returns 3, whatever type holds, so every header shares one adapter view type.
        return 3;
    }
}
