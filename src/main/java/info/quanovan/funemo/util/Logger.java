/*
 * Thin wrappers over android.util.Log: d always logs under the fixed tag "Logger", and e uses the
 * caller's tag.
 */
package info.quanovan.funemo.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
