/*
 * Holds the WIFI_WARN flag in the default preference store.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class WifiWarnCache {

    public static void setWifiWarn(boolean warn){
        PreferenceHelper.getInstance().putBoolean("WIFI_WARN", warn);
    }

    public static boolean isWifiWarn(){
        // The warning stays on until it is explicitly set to false.
        return PreferenceHelper.getInstance().getBoolean("WIFI_WARN", true);
    }

}
