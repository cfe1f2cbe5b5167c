// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): what the video manager reports to the player that holds it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();
}
