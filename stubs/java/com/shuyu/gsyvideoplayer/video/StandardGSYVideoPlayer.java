// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the standard player. No gesture dialogs are drawn and no frame exists to shoot.
package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public abstract class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected Dialog mBrightnessDialog;
    protected Dialog mVolumeDialog;
    protected Dialog mProgressDialog;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getBrightnessLayoutId() {
        return 0;
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    /**
     * Empty here; the library re-lays the picture for the current show type.
     */
    public void changeTextureViewShowType() {
    }

    /**
     * Nothing is drawn, so the listener gets null.
     */
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        gsyVideoShotListener.getBitmap(null);
    }
}
