// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): receives a screenshot of the current frame.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
