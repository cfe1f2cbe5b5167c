package info.quanovan.funemo.core.model.entity;

import java.io.Serializable;

/**
 * A search source: type is the key sent to the search API and picks the branch that runs, name
 * is the tab title. Serializable, since it travels in a fragment argument.
 */
public class SearchRule implements Serializable {
    private String type;
    private String name;

    /**
     * The no-argument constructor lets deserializers build the object first and fill the fields
     * after.
     */
    public SearchRule() {
    }

    /**
     * name stays null until it is set.
     */
    public SearchRule(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
