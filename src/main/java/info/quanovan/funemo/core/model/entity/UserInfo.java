package info.quanovan.funemo.core.model.entity;

/**
 * The signed-in account as the server returns it; UserCache keeps it as JSON. expire is a date
 * string and stays null for an account that was never activated.
 */
public class UserInfo {
    /**
     * uid has no setter and comes only from the server data.
     */
    private int uid;
    private String nickname;
    private String email;
    private String avatar;
    private String sign;
    /**
     * Check for null before parsing, since an account that was never activated has none.
     */
    private String expire;
    /**
     * 1 for a member, anything else for none.
     */
    private int vip;
    private int score;

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getExpire() {
        return expire;
    }

    public String getNickname() {
        return nickname;
    }

    public int getScore() {
        return score;
    }

    public String getSign() {
        return sign;
    }

    public int getUid() {
        return uid;
    }

    /**
     * True only when vip is 1.
     */
    public boolean getVip() {
        // A vip of 2 or -1 also reads as a non-member.
        return vip == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Stores the raw code; only 1 makes getVip true.
     */
    public void setVip(int vip) {
        this.vip = vip;
    }
}
