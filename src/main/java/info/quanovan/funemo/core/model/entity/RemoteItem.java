package info.quanovan.funemo.core.model.entity;

/**
 * One result of a remote search list. url may be relative to its site; lianzaijs is shown as the
 * status and star as the description.
 */
public class RemoteItem {
    private String title;
    /**
     * Resolve a relative url against its site before opening it.
     */
    private String url;
    private String thumb;
    private String star;
    private String lianzaijs;

    public String getLianzaijs() {
        return lianzaijs;
    }

    public String getStar() {
        return star;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
