/*
 * Holds one comment record for display: author and reply-target names and ids, content, creation
 * time, link, title, a report count and an optional native ad data object. The numeric fields
 * other than reportCount are boxed, so a missing value stays null instead of becoming 0.
 * reportCount is a primitive and starts at 0. The detail flag is stored as an Integer code and
 * exposed as a nullable Boolean.
 */
package info.quanovan.funemo.core.model.entity;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class Comment extends BaseComment {

    private String avatar;
    private String content;
    private String createTime;
    private Long id;
    private Integer isDetail;
    private String link;
    private String replyNickname;
    private Integer replyUid;
    private String title;
    private String nickname;
    private Integer uid;
    /**
     * Stays null unless setNativeUnifiedADData is called. The object is held only by reference.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    private int reportCount;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public NativeUnifiedADData getNativeUnifiedADData() {
        return nativeUnifiedADData;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public Integer getReplyUid() {
        return replyUid;
    }

    public int getReportCount() {
        return reportCount;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUid() {
        return uid;
    }

    /**
     * Has three results: null when no code was set, true only for the code 1, and false for 0 or
     * any other integer (2 gives false). Unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean isDetail() {
        return isDetail == null ? null : isDetail == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores the raw integer code, and isDetail works out the Boolean view on each call.
     */
    public void setDetail(Integer detail) {
        isDetail = detail;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNativeUnifiedADData(NativeUnifiedADData nativeUnifiedADData) {
        this.nativeUnifiedADData = nativeUnifiedADData;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public void setReplyUid(Integer replyUid) {
        this.replyUid = replyUid;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
