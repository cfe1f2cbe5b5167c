package info.quanovan.funemo.core.model.entity;

import info.quanovan.funemo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page of one anime. The episodes are nested lists, one inner list per line, as in
 * PlayDetail. The same shape is read back from the JSON snapshot of AnimeRecord.
 */
public class AnimeDetail {
    //标题
    private String title;
    //封面
    private String cover;
    //简介
    private String intro;
    //地区
    private String area;
    //年份
    private String years;
    //标签
    private String tags;
    //播放量
    private String views;
    //详情链接
    private String link;
    // 每条线路的剧集
    private List<List<Episode>> episodes;
    /**
     * Set on the client when the title matches the ban list; it starts false.
     */
    private boolean isBan;
    private boolean isDown;
    private boolean isLoadWeb;

    public String getCover() {
        return cover;
    }

    /**
     * Null until episodes are set, so callers must handle both null and empty.
     */
    public List<List<Episode>> getEpisodes() {
        return episodes;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Only the client sets this; true makes the detail screen hide all episodes.
     */
    public void setBan(boolean ban) {
        isBan = ban;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    /**
     * This wraps a single-line episode list as the only line, replacing any earlier episodes. An
     * empty or null list is ignored, so the previous value stays.
     */
    public void setEpisode(List<Episode> episode) {
        if (StringUtils.isNotEmpty(episode)) {
            // A new outer list is built on each call, so lists handed out earlier are not changed.
            List<List<Episode>> list = new ArrayList<>();
            list.add(episode);
            this.episodes = list;
        }
    }

    /**
     * Takes the list as given, null or empty included, unlike setEpisode.
     */
    public void setEpisodes(List<List<Episode>> episodes) {
        this.episodes = episodes;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLoadWeb(boolean loadWeb) {
        isLoadWeb = loadWeb;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setYears(String years) {
        this.years = years;
    }
}
