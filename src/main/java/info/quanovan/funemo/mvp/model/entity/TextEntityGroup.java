package info.quanovan.funemo.mvp.model.entity;

import java.util.List;

/**
 * A text entry with a title and its segments in page order.
 */
public class TextEntityGroup {
    private String title;
    private List<TextEntry> segments;

    public List<TextEntry> getSegments() {
        return segments;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One segment. type is "IMG" (text is an image path), "THUMBNAILS" (children are image
     * segments), "H4" or another text kind.
     */
    public static class TextEntry {
        private String type;
        private String text;
        /**
         * Used by THUMBNAILS segments; any field the response lacks stays null.
         */
        private List<TextEntry> children;

        public List<TextEntry> getChildren() {
            return children;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }
    }
}
