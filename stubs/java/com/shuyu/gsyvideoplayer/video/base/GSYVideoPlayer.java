// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player with its fullscreen copy and its touch gestures (tap toggles the controls; horizontal drag seeks, vertical drag sets volume or brightness).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements View.OnTouchListener {

    protected float mDownX;
    protected float mDownY;
    protected float mSeekRatio = 1;
    protected int mThreshold = 80;
    protected int mSeekEndOffset;
    protected int mDownPosition;
    protected int mSeekTimePosition;
    protected int mGestureDownVolume;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mShowVKey;
    protected boolean mFirstTouch;
    protected boolean mIsTouchWiget = true;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mSeekEndOffset = (int) (50 * getResources().getDisplayMetrics().density);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener(this);
        } else {
            setOnTouchListener(this);
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        ViewGroup contentView = getContentView(getActivityContext());
        View full = contentView == null ? null : contentView.findViewById(FULLSCREEN_ID);
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    /**
     * Always null in this stub, while GSYVideoPlayer returns the small-window player whenever one
     * is shown.
     */
    public GSYVideoPlayer getSmallWindowPlayer() {
        return null;
    }

    public GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    public void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mIfCurrentIsFullscreen && mLockCurr && mNeedLockFull) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClickUiToggle();
            }
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mShowVKey = false;
                mFirstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if ((mIfCurrentIsFullscreen || mIsTouchWiget) && !mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY, y);
                break;
            case MotionEvent.ACTION_UP:
                boolean gesture = mChangePosition || mChangeVolume || mBrightness;
                touchSurfaceUp();
                if (!gesture) {
                    onClickUiToggle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Past mThreshold a horizontal move seeks; a vertical one sets brightness on the left half
     * (decided on the first move) and volume otherwise.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX <= mThreshold && absDeltaY <= mThreshold) {
            return;
        }
        cancelProgressTimer();
        if (absDeltaX >= mThreshold) {
            mChangePosition = true;
            mDownPosition = getCurrentPositionWhenPlaying();
        } else {
            if (mFirstTouch) {
                mBrightness = mDownX < mScreenWidth * 0.5f;
                mFirstTouch = false;
            }
            if (!mBrightness) {
                mChangeVolume = true;
                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }

    protected abstract void touchSurfaceMove(float deltaX, float deltaY, float y);

    protected void touchSurfaceUp() {
        if (mChangePosition) {
            seekTo(mSeekTimePosition);
        }
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /**
     * Moves the window brightness by percent of the full range, from 0.5 when the window follows
     * the system.
     */
    protected void onBrightnessSlide(float percent) {
        Context context = getActivityContext();
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float current = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
        params.screenBrightness = Math.max(0.01f, Math.min(1f, current + percent));
        window.setAttributes(params);
    }

    protected void cancelProgressTimer() {
    }
}
