package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

/**
 * Flags in the default preferences. Each getter's default applies until its setter is first
 * called.
 */
public class AppConfigCache2 {

    public static void setShowNewComment(boolean newer) {
        PreferenceHelper.getInstance().putBoolean("SHOW_NEW_COMMENT", newer);
    }

    public static boolean isShowNewComment() {
        //默认新评论展示
        return PreferenceHelper.getInstance().getBoolean("SHOW_NEW_COMMENT", true);
    }

    /**
     * Defaults to false, unlike most flags here, which default to true.
     */
    public static boolean isSnackbarFix() {
        return PreferenceHelper.getInstance().getBoolean("SNACKBAR_FIX", false);
    }

    public static boolean isHomeTimeHint2023() {
        return PreferenceHelper.getInstance().getBoolean("HOME_TIME_HINT_2023", true);
    }

    public static boolean isShowComment() {
        //默认评论展示
        return PreferenceHelper.getInstance().getBoolean("SHOW_COMMENT", true);
    }

    /**
     * Different from ThemeCache.isDarkTheme, which checks the theme index instead of this flag.
     */
    public static boolean isDarkTheme() {
        return PreferenceHelper.getInstance().getBoolean("DARK_THEME", true);
    }

    /**
     * Returns 0 when unset; callers decide what each number means.
     */
    public static int getShowAd() {
        return PreferenceHelper.getInstance().getInt("SHOW_AD", 0);
    }

    public static void setSnackbarFix(boolean fix) {
        PreferenceHelper.getInstance().putBoolean("SNACKBAR_FIX", fix);
    }

    public static void setHomeTimeHint2023(boolean open) {
        PreferenceHelper.getInstance().putBoolean("HOME_TIME_HINT_2023", open);
    }

    public static void setShowComment(boolean justShow) {
        PreferenceHelper.getInstance().putBoolean("SHOW_COMMENT", justShow);
    }

    public static void setShowAd(int showType) {
        PreferenceHelper.getInstance().putInt("SHOW_AD", showType);
    }

    public static void setDarkTheme(boolean darkTheme) {
        PreferenceHelper.getInstance().putBoolean("DARK_THEME", darkTheme);
    }

}
