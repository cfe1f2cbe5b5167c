/*
 * Reports connectivity and locale details. getNetworkType classifies the active connection
 * obtained from DeviceInfoUtil: missing info, unrecognised types or any exception give NONE, Wi-Fi
 * gives WIFI, and mobile connections are refined by subtype through NetworkType.fromSubtype.
 * getInstance lazily creates a single shared instance held in a public static field.
 */
package com.alipay.sdk.m.u;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.sdk.security.net.DeviceInfoUtil;

public class NetworkUtil {
    public static NetworkUtil instance;

    public NetworkUtil(Context ctx) {

    }

    /**
     * Once an instance exists, the context passed on later calls is ignored.
     */
    public static NetworkUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new NetworkUtil(ctx);
        }
        return instance;
    }

    public static NetworkType getNetworkType(Context ctx) {

        try {
            NetworkInfo nwi = DeviceInfoUtil.getNetworkInfo(null, ctx);
            if (nwi == null) {
                return NetworkType.NONE;
            } else if (nwi.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = nwi.getSubtype();
                return NetworkType.fromSubtype(subType);
            } else if (nwi.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            } else {
                return NetworkType.NONE;
            }
        } catch (Exception e) {
            return NetworkType.NONE;
        }
    }

    public String getImsi() {
        return "000000000000000";
    }

    public String getImei() {
        return "000000000000000";
    }

    public String getMacAddress() {
        return "00:00:00:00:00:00";
    }

    /**
     * Returns the configured locale's toString form, such as en_US, or an empty string for a null
     * context or any failure while reading it.
     */
    public static String getLocale(Context ctx) {
        if (ctx == null) {
            return "";
        }
        try {
        	return ctx.getResources().getConfiguration().locale.toString();
        } catch (Throwable t) {
            return "";
        }
    }

}
