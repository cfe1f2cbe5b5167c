package info.quanovan.funemo.core.model.entity.video;

import java.util.List;

/**
 * One page of the catalog; callers resolve the covers against the image host.
 */
public class CatalogResponse {
    private List<CatalogVideo> videos;

    /**
     * Null when the reply carries no videos field.
     */
    public List<CatalogVideo> getVideos() {
        return videos;
    }

    public static class CatalogVideo {
        private String id;
        private String name;
        /**
         * A path on the image host rather than a full address; prefix it with the host before
         * loading.
         */
        private String cover;
        private String tags;
        private String status;
        private String uptodate;

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getTags() {
            return tags;
        }

        /**
         * The latest episode, shown as the update text.
         */
        public String getUptodate() {
            return uptodate;
        }
    }
}
