// Stand-in for MVPArms (com.jess.arms): log lines through android.util.Log.
package com.jess.arms.utils;

import android.util.Log;

public final class LogUtils {
    private static final String DEFAULT_TAG = "MVPArms";

    private LogUtils() {
    }

    /**
     * This stub always logs, while MVPArms skips empty messages and logging that is turned off.
     */
    public static void debugInfo(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugInfo(String msg) {
        debugInfo(DEFAULT_TAG, msg);
    }

    public static void warnInfo(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }
}
