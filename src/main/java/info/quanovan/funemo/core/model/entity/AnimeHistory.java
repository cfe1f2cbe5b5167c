/*
 * Carries one viewing-history entry for a title: its identity and source, its cover, the last
 * episode played and how far into it, plus create and update times. All of these are plain getters
 * and setters with no logic. The @SerializedName keys let Gson map snake_case JSON names such as
 * create_time onto the camelCase fields.
 */
package info.quanovan.funemo.core.model.entity;

import com.google.gson.annotations.SerializedName;

public class AnimeHistory {
    /**
     * This is a boxed Long, so an entry with no id keeps null here rather than 0.
     */
    private Long id;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("update_time")
    private String updateTime;
    private String title;
    private String url;
    private String source;
    private String update;
    private String cover;
    @SerializedName("latest_play_url")
    private String latestPlayUrl;
    @SerializedName("latest_play_title")
    private String latestPlayTitle;
    /**
     * This field has no annotation, so Gson matches it under its own name playDuration, unless the
     * Gson instance uses a field naming policy.
     */
    private Long playDuration;

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getLatestPlayTitle() {
        return latestPlayTitle;
    }

    public String getLatestPlayUrl() {
        return latestPlayUrl;
    }

    /**
     * Returns the boxed value, which may be null. Unboxing it to long without a check would throw
     * NullPointerException.
     */
    public Long getPlayDuration() {
        return playDuration;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate() {
        return update;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatestPlayTitle(String latestPlayTitle) {
        this.latestPlayTitle = latestPlayTitle;
    }

    public void setLatestPlayUrl(String latestPlayUrl) {
        this.latestPlayUrl = latestPlayUrl;
    }

    public void setPlayDuration(Long playDuration) {
        this.playDuration = playDuration;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
