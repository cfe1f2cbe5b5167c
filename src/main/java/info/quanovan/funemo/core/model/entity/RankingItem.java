package info.quanovan.funemo.core.model.entity;

/**
 * One row of a ranking. count is shown as plays, collections or likes by the ranking type; 0
 * hides it.
 */
public class RankingItem {
    private String title;
    private String cover;
    private String url;
    private String status;
    /**
     * A primitive, so a missing count reads as 0 and is hidden.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
