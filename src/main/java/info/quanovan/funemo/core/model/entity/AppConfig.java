/*
 * Holds the app configuration as a plain bean: update info, source, DNS and host lists, ad and
 * payment switches, code and contact fields, and search settings. When Gson fills an instance
 * through the implicit no-argument constructor, keys missing from the input keep the field initial
 * values: ads and payment stay off, defaultHome stays 2 and adType stays 0. The nested UpdateInfo
 * maps snake_case keys through SerializedName and falls back to a fixed address when webAddress is
 * empty. It also reduces its integer force code to a boolean.
 */
package info.quanovan.funemo.core.model.entity;

import com.google.gson.annotations.SerializedName;
import info.quanovan.funemo.util.StringUtils;
import java.util.List;

public class AppConfig {
    /**
     * 版本更新信息
     */
    private UpdateInfo updateInfo;
    private List<String> source;
    /**
     * 广告
     */
    private List<BannerItem> ads;
    /**
     * 广告开关，是否允许加载广告
     */
    private boolean isLoadAd = false;
    private List<String> dns;
    private List<String> hosts;
    private String xPackageName;
    /**
     * 支付设置
     */
    private boolean canPay = false;
    private String price;
    private String wxCode = "example_wx";
    private String wxCodePic;
    private String wxPublicName = "示例公众号";
    private String aliUrlCode;
    private String aliCodePic;
    private String zhikouling;
    private String searchCode;
    /**
     * This initial value applies whenever the input gives no defaultHome. How the number is used
     * is left to the code that reads getDefaultHome.
     */
    private int defaultHome = 2;
    /**
     * Stays 0 when the input gives no adType.
     */
    private int adType = 0;
    private List<String> searchFilter;


    public int getAdType() {
        return adType;
    }

    public List<BannerItem> getAds() {
        return ads;
    }

    public String getAliCodePic() {
        return aliCodePic;
    }

    public String getAliUrlCode() {
        return aliUrlCode;
    }

    public int getDefaultHome() {
        return defaultHome;
    }

    public List<String> getDns() {
        return dns;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public String getPrice() {
        return price;
    }

    public String getSearchCode() {
        return searchCode;
    }

    public List<String> getSearchFilter() {
        return searchFilter;
    }

    public List<String> getSource() {
        return source;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public String getWxCode() {
        return wxCode;
    }

    public String getWxCodePic() {
        return wxCodePic;
    }

    public String getWxPublicName() {
        return wxPublicName;
    }

    public String getZhikouling() {
        return zhikouling;
    }

    public String getxPackageName() {
        return xPackageName;
    }

    public boolean isCanPay() {
        return canPay;
    }

    /**
     * Returns the ad switch, which is false unless something sets it, because the field starts as
     * false.
     */
    public boolean isLoadAd() {
        return isLoadAd;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAds(List<BannerItem> ads) {
        this.ads = ads;
    }

    public void setAliCodePic(String aliCodePic) {
        this.aliCodePic = aliCodePic;
    }

    public void setAliUrlCode(String aliUrlCode) {
        this.aliUrlCode = aliUrlCode;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public void setDefaultHome(int defaultHome) {
        this.defaultHome = defaultHome;
    }

    public void setDns(List<String> dns) {
        this.dns = dns;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    /**
     * The field keeps the is-prefix while this setter drops it. Gson matches JSON keys to field
     * names, so the input key must be isLoadAd, not loadAd.
     */
    public void setLoadAd(boolean loadAd) {
        isLoadAd = loadAd;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }

    public void setSearchFilter(List<String> searchFilter) {
        this.searchFilter = searchFilter;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public void setWxCodePic(String wxCodePic) {
        this.wxCodePic = wxCodePic;
    }

    public void setWxPublicName(String wxPublicName) {
        this.wxPublicName = wxPublicName;
    }

    public void setZhikouling(String zhikouling) {
        this.zhikouling = zhikouling;
    }

    public void setxPackageName(String xPackageName) {
        this.xPackageName = xPackageName;
    }


    public static class UpdateInfo {
        /**
         * Gson reads these three fields from the snake_case keys in the annotations. Renaming the
         * Java fields leaves the expected keys unchanged, but editing an annotation value changes
         * them.
         */
        @SerializedName("update_description")
        private String updateDescription;
        @SerializedName("version_name")
        private String versionName;
        @SerializedName("version_code")
        private int versionCode;
        /**
         * downloadUrl and webAddress have no annotation, so Gson matches them by their camelCase
         * field names.
         */
        private String downloadUrl;
        private String webAddress;
        // 0-提醒更新，1-强制更新
        private int force = 0;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        /**
         * Stays 0 when the input has no version_code key, because int fields default to 0.
         */
        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getWebAddress() {
            // When StringUtils.isEmpty reports the stored address as empty, the fixed fallback
            // address is returned. Callers get that address instead of an empty value.
            if (StringUtils.isEmpty(webAddress)) {
                return "http://www.video-site.example";
            }
            return webAddress;
        }

        /**
         * Only the code 1 means forced. 0, 2, a negative number or any other value counts as a
         * reminder; for example, force = 2 gives false.
         */
        public boolean isForce() {
            return force == 1;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * Takes the raw integer code rather than a boolean, so any value other than 1 leaves
         * isForce false.
         */
        public void setForce(int force) {
            this.force = force;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setWebAddress(String webAddress) {
            this.webAddress = webAddress;
        }
    }
}
