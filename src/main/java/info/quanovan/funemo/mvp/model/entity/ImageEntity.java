package info.quanovan.funemo.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * An image of the grid (item type 0). A server image has a path under the image host; a saved
 * one is local and has a file path; one built from an address has only imageUrl. Serializable,
 * since it travels in a fragment argument.
 */
public class ImageEntity implements MultiItemEntity, Serializable {
    private int id;
    private String path;
    private String filePath;
    private String imageUrl;
    private int width;
    private int height;
    private boolean local;

    public ImageEntity() {
    }

    /**
     * Sets only imageUrl. path and filePath stay null, and width, height and id stay 0.
     */
    public ImageEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * When true, the image is read from filePath rather than path.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public int getItemType() {
        // 0 is the image row type; AdEntity uses 1.
        return 0;
    }
}
