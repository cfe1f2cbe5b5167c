/*
 * Holds one anime entry as a name and a detail link, plus a flag that starts as true. All three
 * fields are read and written through plain accessors with no checks.
 */
package info.quanovan.funemo.core.model.entity;

public class Anime {
    /**
     * 名字
     */
    private String name;
    /**
     * 详情地址
     */
    private String link;

    /**
     * 是否包含月份信息
     */
    private boolean hasMonth = true;


    public boolean getHasMonth() {
        return hasMonth;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public void setHasMonth(boolean hasMonth) {
        this.hasMonth = hasMonth;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

}
