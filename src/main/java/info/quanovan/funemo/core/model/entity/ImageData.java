package info.quanovan.funemo.core.model.entity;

import java.io.Serializable;

/**
 * An image to preview. url and smallUrl hold either an address or a drawable resource id, as the
 * image loader takes both. A width of 0 means the size is unknown. Serializable, since it travels
 * in a fragment argument.
 */
public class ImageData implements Serializable {
    /**
     * Typed as Object so that a string address or an Integer resource id both fit; callers must
     * not assume a String.
     */
    private Object url;
    private Object smallUrl;
    /**
     * The sizes have no setters and come only from the deserialized data.
     */
    private int w;
    private int h;
    /**
     * Boxed, so an image without an id has a null id.
     */
    private Long id;
    private long size;

    public int getH() {
        return h;
    }

    public Long getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public Object getSmallUrl() {
        return smallUrl;
    }

    public Object getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    public void setSmallUrl(Object smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setUrl(Object url) {
        this.url = url;
    }
}
