package com.alipay.sdk.security.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceInfoUtil {

    /**
     * Active network of the given manager, or of the context's one when the manager is null. Null
     * when neither is given or no network is active.
     */
    public static NetworkInfo getNetworkInfo(ConnectivityManager manager, Context context) {
        if (manager == null && context != null) {
            // The system service lookup can itself return null, which the next check handles.
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }
}
