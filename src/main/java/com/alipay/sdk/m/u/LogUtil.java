/*
 * Logs a throwable with its stack trace at warning level.
 */
package com.alipay.sdk.m.u;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "AlipaySdk";

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }
}
