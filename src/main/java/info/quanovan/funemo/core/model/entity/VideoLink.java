/*
 * Pairs a link string with two long values, duration and total. Nothing here fixes their units.
 */
package info.quanovan.funemo.core.model.entity;

public class VideoLink {
    private String link;
    private long duration;
    private long total;

    /**
     * Stores the three values unchecked, so duration may exceed total.
     */
    public VideoLink(String link, long duration, long total) {
        this.link = link;
        this.duration = duration;
        this.total = total;
    }

    public long getDuration() {
        return duration;
    }

    public String getLink() {
        return link;
    }

    public long getTotal() {
        return total;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * The no-argument form leaves link null and both longs at 0.
     */
    public VideoLink() {
    }
}
