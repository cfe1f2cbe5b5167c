package info.quanovan.funemo.util.cache;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.IntRange;

import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.PreferenceHelper;

/**
 * Theme index 0 to 9 is stored under "THEME" in the default preferences; each getter maps it to a
 * resource id or name.
 */
public class ThemeCache {

    /**
     * Dark only when theme 9 is chosen and NavigationUtils.isSupported also holds.
     */
    public static boolean isDarkTheme(Context context) {
        return NavigationUtils.isSupported(context) && getTheme() == 9;
    }

    /**
     * Index 0 and any out-of-range value fall to the default branch. Keep these cases matched
     * index for index with getThemeColor, getThemeNameRes and getThemeName.
     */
    public static int getThemeStyle() {
        switch (getTheme()) {
            case 1:
                return 2131689513;
            case 2:
                return 2131689511;
            case 3:
                return 2131689516;
            case 4:
                return 2131689508;
            case 5:
                return 2131689512;
            case 6:
                return 2131689515;
            case 7:
                return 2131689507;
            case 8:
                return 2131689510;
            case 9:
                return 2131689506;
            default:
                return 2131689509;
        }
    }

    /**
     * Index 0 and any unknown value share the default colour resource.
     */
    @ColorRes
    public static int getThemeColor() {
        switch (getTheme()) {
            case 1:
                return 2131034199;
            case 2:
                return 2131034197;
            case 3:
                return 2131034201;
            case 4:
                return 2131034195;
            case 5:
                return 2131034198;
            case 6:
                return 2131034200;
            case 7:
                return 2131034194;
            case 8:
                return 2131034196;
            case 9:
                return 2131034193;
            default:
                return 2131034192;
        }
    }

    /**
     * 下拉刷新圈的配色, 跟随当前主题色
     */
    @ColorRes
    public static int[] getColors() {
        return new int[]{getThemeColor()};
    }

    /**
     * Unlike the other mappings, 0 has its own case here. The default returns the same id as
     * getThemeStyle's default, not a name resource.
     */
    public static int getThemeNameRes() {
        switch (getTheme()) {
            case 0:
                return 2131689764;
            case 1:
                return 2131689768;
            case 2:
                return 2131689766;
            case 3:
                return 2131689770;
            case 4:
                return 2131689763;
            case 5:
                return 2131689767;
            case 6:
                return 2131689769;
            case 7:
                return 2131689762;
            case 8:
                return 2131689765;
            case 9:
                return 2131689761;
            default:
                return 2131689509;
        }
    }

    public static int getTheme() {
        return PreferenceHelper.getInstance().getInt("THEME", 0);
    }

    /**
     * The range is checked only by lint; a value outside it is stored as is and then read back
     * through the default branches.
     */
    public static void setTheme(@IntRange(from = 0, to = 9) int theme) {
        PreferenceHelper.getInstance().putInt("THEME", theme);
    }

    /**
     * Both 0 and unknown values give the default blue name.
     */
    public static String getThemeName(){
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
