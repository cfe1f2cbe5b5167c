/*
 * Reads the display size in pixels and the orientation from the application's resources, so each
 * call reflects the configuration at that moment.
 */
package info.quanovan.funemo.util;

import android.content.res.Configuration;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait() {
        return Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
