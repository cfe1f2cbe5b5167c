package info.quanovan.funemo.core.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.util.IconPool;

/**
 * The header of one module in the contribution list; it uses adapter item type 1, the anime cards
 * below it type 0.
 */
public class ContributionModuleTitle implements MultiItemEntity {
    // 标题
    private String title;
    // 更多链接
    private String link;

    /**
     * This returns an icon from IconPool; no icon is stored.
     */
    public int getResId() {
        // A new pick on each call, so the icon can change whenever the row is bound again.
        return IconPool.randomIcon();
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Must differ from the card type 0, or the adapter cannot pick the header layout.
        return 1;
    }
}
