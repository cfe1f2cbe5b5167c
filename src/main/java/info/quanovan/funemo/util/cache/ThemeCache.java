/*
 * Stores one theme index under "THEME" in the default preference store. Parallel switch statements
 * map that index to a style, a colour, a ThemeB style or a display name. Every getter re-reads the
 * index via getTheme, so the call after setTheme reflects the new value with no cached state.
 * Indexes a switch does not list land in its default branch.
 */
package info.quanovan.funemo.util.cache;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.IntRange;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.PreferenceHelper;

public class ThemeCache {

    /**
     * Dark requires both index 9 and a true NavigationUtils.isSupported(context). Index 9 alone
     * returns false when that check fails.
     */
    public static boolean isDarkTheme(Context context) {
        return NavigationUtils.isSupported(context) && getTheme() == 9;
    }

    public static int getThemeStyle() {
        // Case 0 has no branch here, so it and any unexpected index return AppTheme_Default.
        switch (getTheme()) {
            case 1:
                return R.style.AppTheme_Pink;
            case 2:
                return R.style.AppTheme_Green;
            case 3:
                return R.style.AppTheme_Red;
            case 4:
                return R.style.AppTheme_Cyan;
            case 5:
                return R.style.AppTheme_Ito;
            case 6:
                return R.style.AppTheme_Purple;
            case 7:
                return R.style.AppTheme_Brown;
            case 8:
                return R.style.AppTheme_Gray;
            case 9:
                return R.style.AppTheme_Black;
            default:
                return R.style.AppTheme_Default;
        }
    }

    @ColorRes
    public static int getThemeColor() {
        // Uses the same numbering as getThemeStyle, e.g. index 3 gives colorThemeRed. Index 0 and
        // unknown values give colorTheme.
        switch (getTheme()) {
            case 1:
                return R.color.colorThemePink;
            case 2:
                return R.color.colorThemeGreen;
            case 3:
                return R.color.colorThemeRed;
            case 4:
                return R.color.colorThemeCyan;
            case 5:
                return R.color.colorThemeIto;
            case 6:
                return R.color.colorThemePurple;
            case 7:
                return R.color.colorThemeBrown;
            case 8:
                return R.color.colorThemeGray;
            case 9:
                return R.color.colorThemeBlack;
            default:
                return R.color.colorTheme;
        }
    }

    /**
     * 下拉刷新圈的配色, 跟随当前主题色
     */
    @ColorRes
    public static int[] getColors() {
        // Returns a one-element array, so the refresh indicator gets exactly one colour: the
        // current theme colour.
        return new int[]{getThemeColor()};
    }

    public static int getThemeNameRes() {
        // Unlike the other resource switches, index 0 is listed explicitly (ThemeB_Default). Only
        // indexes outside 0..9 reach the default, which returns AppTheme_Default rather than a
        // ThemeB style.
        switch (getTheme()) {
            case 0:
                return R.style.ThemeB_Default;
            case 1:
                return R.style.ThemeB_Pink;
            case 2:
                return R.style.ThemeB_Green;
            case 3:
                return R.style.ThemeB_Red;
            case 4:
                return R.style.ThemeB_Cyan;
            case 5:
                return R.style.ThemeB_Ito;
            case 6:
                return R.style.ThemeB_Purple;
            case 7:
                return R.style.ThemeB_Brown;
            case 8:
                return R.style.ThemeB_Gray;
            case 9:
                return R.style.ThemeB_Black;
            default:
                return R.style.AppTheme_Default;
        }
    }

    public static int getTheme() {
        // Uses the unnamed default store, unlike most caches here. An unset key reads as 0.
        return PreferenceHelper.getInstance().getInt("THEME", 0);
    }

    public static void setTheme(@IntRange(from = 0, to = 9) int theme) {
        PreferenceHelper.getInstance().putInt("THEME", theme);
    }

    public static String getThemeName(){
        // Index 0 and unknown values both yield the first name.
        switch (getTheme()) {
            case 0:
                return "默认蓝";
            case 1:
                return "哔哩粉";
            case 2:
                return "酷安绿";
            case 3:
                return "姨妈红";
            case 4:
                return "水鸭青";
            case 5:
                return "伊藤诚";
            case 6:
                return "基佬紫";
            case 7:
                return "古铜棕";
            case 8:
                return "低调灰";
            case 9:
                return "炫酷黑";
            default:
                return "默认蓝";
        }
    }

}
