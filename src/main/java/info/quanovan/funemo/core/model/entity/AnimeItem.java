/*
 * Carries one entry of list data: text fields, an image, a link, a left flag and an integer type,
 * for use in a multi-type list adapter. The number set through setType is what getItemType
 * reports, so the adapter's choice of view type follows that number. getType and getItemType read
 * the same field.
 */
package info.quanovan.funemo.core.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AnimeItem implements MultiItemEntity {
    private String intro;
    private String title;
    private String img;
    private String link;
    private String update;
    private String watch;
    private String tags;
    private String username;

    private boolean left;
    /**
     * Starts at 0, so an item that never gets setType is reported as type 0.
     */
    private int type;

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * MultiItemEntity requires this method, and the multi-type adapter calls it for each item to
     * pick a view type. Items with equal type values therefore share one layout.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdate() {
        return update;
    }

    public String getUsername() {
        return username;
    }

    public String getWatch() {
        return watch;
    }

    public boolean isLeft() {
        return left;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }
}
