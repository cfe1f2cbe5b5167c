package info.quanovan.funemo.util.config;

import info.quanovan.funemo.util.PreferenceHelper;
import info.quanovan.funemo.util.cache.AppConfigCache;

/**
 * Image screen switches kept in the "setting" preferences; the ad switch is the one AppConfigCache
 * keeps.
 */
public class ConfigUtils {

    /**
     * Every switch except the ad one lives in the "setting" preference file.
     */
    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance("setting");
    }

    public static boolean isAutoClear() {
        return prefs().getBoolean("AUTO_CLEAR", false);
    }

    public static void setAutoClear(boolean autoClear) {
        prefs().putBoolean("AUTO_CLEAR", autoClear);
    }

    public static boolean isRemoveAd() {
        // Any nonzero stored value counts as removed; setRemoveAd only ever writes 1 or 0.
        return AppConfigCache.getShowAd() != 0;
    }

    public static void setRemoveAd(boolean removeAd) {
        AppConfigCache.setShowAd(removeAd ? 1 : 0);
    }

    public static boolean isShareSave() {
        // Defaults to true when never set, unlike AUTO_CLEAR, which defaults to false.
        return prefs().getBoolean("SHARE_SAVE", true);
    }

    public static void setShareSave(boolean save) {
        prefs().putBoolean("SHARE_SAVE", save);
    }

    /**
     * True once an app config has been stored or the built-in one parses.
     */
    public static boolean isLoaded() {
        return AppConfigCache.load() != null;
    }
}
