package info.quanovan.funemo.mvp.model.entity;

import java.util.List;

/**
 * A recommended keyword with its sample images; the list shows the first three.
 */
public class RecommendEntity {
    private String word;
    /**
     * Fields stay null when the response omits them, and the getters return them unchanged.
     */
    private List<ImageEntity> images;

    public List<ImageEntity> getImages() {
        return images;
    }

    public String getWord() {
        return word;
    }
}
