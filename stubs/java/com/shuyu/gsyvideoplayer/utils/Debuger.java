// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String LOG_TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        // Always logs here; the library logs only once debugging is enabled.
        Log.d(LOG_TAG, log);
    }
}
