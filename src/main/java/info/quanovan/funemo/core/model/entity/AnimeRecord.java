/*
 * Holds a saved record of a title's detail and play URLs, together with a JSON snapshot string.
 * getDetail turns that snapshot back into an AnimeDetail on demand.
 */
package info.quanovan.funemo.core.model.entity;

import com.google.gson.annotations.SerializedName;

import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.Utils;

public class AnimeRecord {
    @SerializedName("url_detail")
    private String detailUrl;
    @SerializedName("url_play")
    private String playUrl;
    @SerializedName("update_time")
    private String updateTime;
    /**
     * Raw JSON text. It is stored as given and is only read back by getDetail.
     */
    private String snapshot;
    @SerializedName("video_url")
    private String videoUrl;

    /**
     * Parses snapshot anew on each call, so every call returns a fresh AnimeDetail. It yields null
     * when StringUtils.isNotEmpty rejects snapshot, or when Gson throws; in the second case it
     * prints the stack trace first.
     */
    public AnimeDetail getDetail(){
        if (StringUtils.isNotEmpty(getSnapshot())){
            try {
                return Utils.getGson().fromJson(getSnapshot(), AnimeDetail.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
