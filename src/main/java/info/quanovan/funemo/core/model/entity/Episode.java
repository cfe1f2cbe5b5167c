package info.quanovan.funemo.core.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One episode of a line. Serializable, since PlayDetail carries its episodes; select marks the
 * episode that is playing.
 */
public class Episode implements Serializable {
    /**
     * links must hold a Serializable list implementation, or serializing the episode fails.
     */
    private String name;
    private String link;
    /**
     * Extra links of the episode, such as a second address or its image, in the order found.
     */
    private List<String> links;
    /**
     * Nothing here clears the flag; whoever marks a new playing episode has to unmark the old one.
     */
    private boolean select;

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinks(List<String> links) {
        this.links = links;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
