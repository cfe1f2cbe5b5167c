package info.quanovan.funemo.core.model.entity;

/**
 * A category tile: its name and cover image.
 */
public class CategoryEntity {
    /**
     * Filled only by deserialization, since the class has no setters.
     */
    private String name;
    private String img;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
