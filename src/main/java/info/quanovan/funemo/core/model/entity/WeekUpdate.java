package info.quanovan.funemo.core.model.entity;

import java.io.Serializable;

/**
 * One title of the weekly schedule. Serializable, since a day's list travels in a fragment
 * argument.
 */
public class WeekUpdate implements Serializable {
    /**
     * No setters; every field comes from the deserialized schedule.
     */
    private String title;
    private String cover;
    private String link;
    // 最新一集
    private String chapter;
    /**
     * Marks a fresh update; the adapter shows its chapter in bold and highlighted.
     */
    private boolean isNew;

    public String getChapter() {
        return chapter;
    }

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    /**
     * False when the data leaves the field out.
     */
    public boolean isNew() {
        return isNew;
    }
}
