/*
 * Holds what a play screen needs for one title: the original and resolved play addresses, the
 * detail link, the cover, text fields, source lines and per-line episode lists, plus cache and
 * download state. Most members store and return values as given. getDesc substitutes a fixed
 * notice for empty text and strips line breaks. setEpisode wraps a single episode list as the only
 * line. Java serialization of an instance succeeds only if every list element, Episode included,
 * is serializable too.
 */
package info.quanovan.funemo.core.model.entity;

import info.quanovan.funemo.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayDetail implements Serializable {
    //原始播放地址
    private String oPlayAddress;
    //是否跳转外链
    private Boolean outPlay = false;
    //真实地址
    private String playLink;
    //详情链接
    private String animeLink;
    //封面
    private String cover;
    //标题
    private String title;
    //简介
    private String desc;
    //更新时间
    private String updateTime;
    //播放量
    private String views;
    //所有线路
    private List<String> lines;
    //地址
    private String link;
    private String parseVideoLink;
    private String reloadLink;
    // 某一个源的剧集
    private List<List<Episode>> episodes;
    /**
     * Starts at 0. No check here ties it to the size of lines or episodes.
     */
    private int defaultLine = 0;
    private String extraVideoInfo;
    private String cacheVideoUrl;
    /**
     * A plain boolean, so it reads false until setDown(true) is called. Its accessors are named
     * isDown and setDown.
     */
    private boolean isDown;

    public String getAnimeLink() {
        return animeLink;
    }

    public String getCacheVideoUrl() {
        return cacheVideoUrl;
    }

    public String getCover() {
        return cover;
    }

    public int getDefaultLine() {
        return defaultLine;
    }

    public String getDesc() {
        // Removes every \n and \r, so "Ep1\r\nEp2" comes back as "Ep1Ep2" with no space between
        // the two lines.
        if (StringUtils.isNotEmpty(desc)){
            return desc.replace("\n","").replace("\r","");

        }else {
            // Used when StringUtils.isNotEmpty rejects desc. It is a fixed notice telling the user
            // not to trust in-video ads, and to switch line or search another source if playback
            // fails.
            return "请勿相信任何视频内嵌广告~ 若无法解析或播放失败请切换线路或搜索换源！";

        }
    }

    public List<List<Episode>> getEpisodes() {
        return episodes;
    }

    public String getExtraVideoInfo() {
        return extraVideoInfo;
    }

    public List<String> getLines() {
        return lines;
    }

    public String getLink() {
        return link;
    }

    /**
     * The value is boxed and can be set to null, so unboxing the result straight into a boolean
     * could throw NullPointerException.
     */
    public Boolean getOutPlay() {
        return outPlay;
    }

    public String getParseVideoLink() {
        return parseVideoLink;
    }

    public String getPlayLink() {
        return playLink;
    }

    public String getReloadLink() {
        return reloadLink;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getViews() {
        return views;
    }

    public String getoPlayAddress() {
        return oPlayAddress;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setAnimeLink(String animeLink) {
        this.animeLink = animeLink;
    }

    public void setCacheVideoUrl(String cacheVideoUrl) {
        this.cacheVideoUrl = cacheVideoUrl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDefaultLine(int defaultLine) {
        this.defaultLine = defaultLine;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    /**
     * Wraps the given list as the only line, so episodes becomes [episode]. When
     * StringUtils.isNotEmpty rejects the list, episodes keeps its previous value rather than being
     * cleared.
     */
    public void setEpisode(List<Episode> episode) {
        if (StringUtils.isNotEmpty(episode)) {
            List<List<Episode>> list = new ArrayList<>();
            list.add(episode);
            this.episodes = list;
        }
    }

    public void setEpisodes(List<List<Episode>> episodes) {
        this.episodes = episodes;
    }

    public void setExtraVideoInfo(String extraVideoInfo) {
        this.extraVideoInfo = extraVideoInfo;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOutPlay(Boolean outPlay) {
        this.outPlay = outPlay;
    }

    public void setParseVideoLink(String parseVideoLink) {
        this.parseVideoLink = parseVideoLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    public void setReloadLink(String reloadLink) {
        this.reloadLink = reloadLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setoPlayAddress(String oPlayAddress) {
        this.oPlayAddress = oPlayAddress;
    }

    /**
     * Lists most fields, but parseVideoLink, reloadLink, defaultLine and extraVideoInfo do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "PlayDetail{" +
                "oPlayAddress='" + oPlayAddress + '\'' +
                ", outPlay=" + outPlay +
                ", playLink='" + playLink + '\'' +
                ", animeLink='" + animeLink + '\'' +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", views='" + views + '\'' +
                ", lines=" + lines +
                ", link='" + link + '\'' +
                ", episodes=" + episodes +
                ", cacheVideoUrl='" + cacheVideoUrl + '\'' +
                ", isDown=" + isDown +
                '}';
    }
}
