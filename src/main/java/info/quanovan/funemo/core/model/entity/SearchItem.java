package info.quanovan.funemo.core.model.entity;

/**
 * One search result. A result with magnetic info is a magnet entry; the others are plain entries
 * with an optional cover. As the first record of a search reply, status "SUCCESS" and link tell
 * which page to scrape.
 */
public class SearchItem {
    private String title;
    private String cover;
    private String link;
    private String status;
    private String description;
    private String tags;
    /**
     * Null for a plain entry; whether it is set is what marks a magnet entry.
     */
    private MagneticInfo magneticInfo;

    /**
     * May be null for a plain entry that has no cover.
     */
    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    /**
     * Null for plain entries, so check it before reading any count.
     */
    public MagneticInfo getMagneticInfo() {
        return magneticInfo;
    }

    public String getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMagneticInfo(MagneticInfo magneticInfo) {
        this.magneticInfo = magneticInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Details of a magnet entry; every value is kept as the text the page shows.
     */
    public static class MagneticInfo {
        /**
         * All values are strings, so sizes and counts are never parsed or compared as numbers
         * here.
         */
        private String time;
        private String publisher;
        private String size;
        /**
         * Counts stay text; sorting by them needs parsing first.
         */
        private String seedCount;
        private String downloadCount;
        private String completeCount;

        public String getCompleteCount() {
            return completeCount;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        public String getSize() {
            return size;
        }

        public String getTime() {
            return time;
        }

        public void setCompleteCount(String completeCount) {
            this.completeCount = completeCount;
        }

        public void setDownloadCount(String downloadCount) {
            this.downloadCount = downloadCount;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setSeedCount(String seedCount) {
            this.seedCount = seedCount;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
