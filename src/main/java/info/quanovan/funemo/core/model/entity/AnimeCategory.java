/*
 * Groups a list of AnimeItem entries under a name and a description. The list passed to setAnimes
 * is stored by reference and returned as is, so the caller and this object share it.
 */
package info.quanovan.funemo.core.model.entity;

import java.util.List;

public class AnimeCategory {
    private String name;
    private List<AnimeItem> animes;
    private String desc;

    public List<AnimeItem> getAnimes() {
        return animes;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public void setAnimes(List<AnimeItem> animes) {
        this.animes = animes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }
}
