// Stand-in for QMUI 1.x (com.qmuiteam.qmui.util.QMUIDeviceHelper): device and vendor checks read from android.os.Build and the configuration.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class QMUIDeviceHelper {

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isMeizu() {
        return isVendor("meizu");
    }

    /**
     * Matches the maker or brand name, while QMUI detects MIUI by reading its system version
     * property.
     */
    public static boolean isMIUI() {
        return isVendor("xiaomi");
    }

    private static boolean isVendor(String name) {
        return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name))
                || (Build.BRAND != null && Build.BRAND.toLowerCase().contains(name));
    }
}
