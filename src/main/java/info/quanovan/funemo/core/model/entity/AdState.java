/*
 * Holds two ad-related flags tied to a date string. It has public fields and matching getters and
 * setters, so callers can read the values either way.
 */
package info.quanovan.funemo.core.model.entity;

public class AdState {
    public boolean clickBannerAd = false;
    public boolean showRewardedAd = false;
    public String date;

    /**
     * Assigns all three values as given and does no check on the date format.
     */
    public AdState(String date, boolean clickBannerAd, boolean showRewardedAd) {
        this.date = date;
        this.clickBannerAd = clickBannerAd;
        this.showRewardedAd = showRewardedAd;
    }

    public boolean getClickBannerAd() {
        return clickBannerAd;
    }

    public String getDate() {
        return date;
    }

    public boolean getShowRewardedAd() {
        return showRewardedAd;
    }

    public void setClickBannerAd(boolean clickBannerAd) {
        this.clickBannerAd = clickBannerAd;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setShowRewardedAd(boolean showRewardedAd) {
        this.showRewardedAd = showRewardedAd;
    }

    /**
     * The no-argument form leaves both flags false and date null.
     */
    public AdState() {
    }
}
