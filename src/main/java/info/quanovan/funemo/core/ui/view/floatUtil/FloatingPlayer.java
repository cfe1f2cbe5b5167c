/*
 * Adapts the app's video player to live inside the floating window: single-finger drags move the
 * window, two-finger pinches resize it at a 16:9 ratio, and narrow sizes hide most controls. Touch
 * handling reaches the window through FloatWindowManager's singleton and then still passes every
 * event to the base player. The back and more buttons are repurposed to open the source page and
 * to close the float. Gesture seeking, volume and brightness are scaled by stored screen
 * dimensions. releaseAll saves the playback position to the database before tearing the player
 * down.
 */
package info.quanovan.funemo.core.ui.view.floatUtil;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jess.arms.utils.LogUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.VideoLink;
import info.quanovan.funemo.core.ui.view.DiVideoPlayer;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FloatingPlayer extends DiVideoPlayer {

    /**
     * Computed once when the class loads; it caps the pinch-resized width.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * Smallest width a pinch can shrink the window to.
     */
    private static final int minWidth = DensityUtils.dpToPx(200);
    /**
     * Cleared once a pinch starts and restored only when the gesture ends, so the remaining finger
     * cannot drag the window mid-gesture from stale lastRawX/lastRawY values.
     */
    boolean canDrag = true;
    float lastRawX;
    float lastRawY;
    int newX;
    int newY;
    float deltaX;
    float deltaY;
    /**
     * Finger distance at the previous pinch step; 0 means no baseline yet.
     */
    double oldDist = 0;
    private String pageUrl;
    private String pageTitle;
    private String pageType;
    private String pageId;
    double moveDist;
    /**
     * Database row for the current link, created on the first save and reused so that later saves
     * update it.
     */
    VideoLink videoLink;

    public FloatingPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingPlayer(Context context) {
        super(context);
    }

    private double getTouchDistance(MotionEvent event) {
        // Returns the Euclidean distance between the first two pointers, or 0 unless exactly two
        // are down.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        retryLayout.setVisibility(GONE);
        setViewShowState(mStartButton, VISIBLE);

    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(retryLayout, GONE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Below 250dp the skip, play and bottom controls are hidden; the title is made invisible
        // rather than gone, so it still takes its space.
        if (getWidth() < DensityUtils.dpToPx(250)) {
            forwardButton.setVisibility(GONE);
            rewindButton.setVisibility(GONE);
            getStartButton().setVisibility(GONE);
            getTitleTextView().setVisibility(INVISIBLE);
            setViewShowState(mBottomContainer, GONE);
        } else {
            getStartButton().setVisibility(VISIBLE);
            getTitleTextView().setVisibility(VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (getWidth() < DensityUtils.dpToPx(250)) {
            forwardButton.setVisibility(GONE);
            rewindButton.setVisibility(GONE);
            getStartButton().setVisibility(GONE);
            getTitleTextView().setVisibility(INVISIBLE);
            // While playing, the bottom bar is collapsed to zero height instead of hidden, and it
            // is restored to 40dp on wider windows.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomContainer.getLayoutParams();
            layoutParams.height = 0;
            mBottomContainer.setLayoutParams(layoutParams);
        } else {
            getStartButton().setVisibility(VISIBLE);
            getTitleTextView().setVisibility(VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomContainer.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(40);
            mBottomContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected Context getActivityContext() {
        return getContext();
    }

    /**
     * No separate full-screen or small-window player is provided for this view.
     */
    @Override
    public GSYVideoPlayer getFullWindowPlayer() {
        return null;
    }

    @Override
    public GSYVideoPlayer getSmallWindowPlayer() {
        return null;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        final int padding = DensityUtils.dpToPx(16);
        // The back button becomes an open-in-page button: without a page URL it falls back to
        // clicking the close button, otherwise it navigates to the page with its title.
        getBackButton().setImageResource(R.drawable.baseline_open_in_new_24);
        getBackButton().setPadding(padding, padding, padding, padding);
        getBackButton().setOnClickListener(v -> {
            if (StringUtils.isEmpty(pageUrl)) {
                moreButton.performClick();
            } else {
                NavigationUtils.playAnime(getContext(), pageTitle, null, null, pageUrl);
            }
        });
        moreButton.setImageResource(R.drawable.baseline_close_24);
        // The more button closes the whole floating window.
        moreButton.setOnClickListener(v -> FloatWindowManager.close());
        screenButton.setVisibility(GONE);
        castButton.setVisibility(GONE);
        getFullscreenButton().setVisibility(GONE);
        setKeepScreenOn(true);
        // Forward skips 15 s and clamps to the end: at 50 s of 60 s it seeks to 60 s, and it does
        // nothing once the position reaches the duration.
        forwardButton.setOnClickListener(v -> {
            if (getCurrentPositionWhenPlaying() >= getDuration()) {
                return;
            }
            seekTo(getCurrentPositionWhenPlaying() >= getDuration() - 15000 ? getDuration() : getCurrentPositionWhenPlaying() + 15000);
        });
        // Rewind steps back 15 s but not below 0: from 20 s it seeks to 5 s, and from 10 s it
        // seeks to 0.
        rewindButton.setOnClickListener(v -> seekTo(getCurrentPositionWhenPlaying() > 15000 ? getCurrentPositionWhenPlaying() - 15000 : 0));
    }

    @Override
    public void onAutoCompletion() {
        // Unlike onCompletion, this sets the auto-complete state, does not clear the main listener
        // or the video size, and notifies the callback, but only while this player is the
        // manager's current listener.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }

    }

    /**
     * Completion returns to the normal state, detaches both manager listeners unless full screen
     * and zeroes the stored video size, so the shared manager no longer points at this player.
     */
    @Override
    public void onCompletion() {
        //make me normal first
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In full screen the base player's gesture handling applies unchanged.
        if (isIfCurrentIsFullscreen()) {
            return super.onTouch(v, event);
        }
        int pointerCount = event.getPointerCount();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 2) {
                    canDrag = false;
                    hideAllWidget();
                    // The first two-finger move without a baseline only records the distance;
                    // later moves resize by the change since the previous step.
                    if (oldDist <= 0) {
                        oldDist = getTouchDistance(event);
                    } else {
                        moveDist = getTouchDistance(event);
                        FloatWindow window = FloatWindowManager.getInstance().getWindow();
                        double space = moveDist - oldDist;
                        // A growth below one pixel is raised to 1 because the int cast would
                        // otherwise drop it, and slow outward pinches would never enlarge the
                        // window.
                        if (space > 0 && space < 1) {
                            space = 1;
                        }
                        // Example: width 600 with the distance going from 300 to 340 gives space
                        // 40, width 640 and height 360 (0.5625 keeps 16:9); results are clamped
                        // between 200dp and the screen width.
                        int width = (int) (getWidth() + space);
                        if (width > screenWidth) {
                            width = screenWidth;
                        } else if (width < minWidth) {
                            width = minWidth;
                        }
                        LogUtils.debugInfo("moveDist:" + moveDist + ";oldDist:" + oldDist + ";space:" + space + ";width:" + width);
                        // The window is resized only when the clamped width differs, so pinching
                        // past a limit does nothing.
                        if (width != getWidth()) {
                            window.setSize(width, (int) (width * 0.5625));
                        }
                        // The baseline moves to the current distance, so each step applies only
                        // its own change.
                        oldDist = moveDist;
                    }
                } else if (canDrag) {
                    // Drags move the manager's current window by the raw-coordinate step and then
                    // reset the reference point, the same as DragFloatWindow's listener.
                    FloatWindow window = FloatWindowManager.getInstance().getWindow();
                    deltaX = event.getRawX() - lastRawX;
                    deltaY = event.getRawY() - lastRawY;
                    newX = (int) (window.getX() + deltaX);
                    newY = (int) (window.getY() + deltaY);
                    window.moveTo(newX, newY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                // Any gesture end re-enables dragging and clears the pinch baseline.
                canDrag = true;
                oldDist = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount == 2) {
                    float offsetX = event.getX(0) - event.getX(1);
                    float offsetY = event.getY(0) - event.getY(1);
                    // Sets the pinch baseline when a second pointer is reported.
                    oldDist = getTouchDistance(event);
                }
                break;
            default:
                break;
        }
        // Events are always passed on, so taps still reach the base player's controls.
        return super.onTouch(v, event);
    }

    @Override
    protected void startPrepare() {
        // Any other player registered with the shared manager is told it completed before this one
        // takes over as the listener.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        // Transient audio focus is requested for the music stream before preparing.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mBackUpPlayingBufferState = -1;
        getGSYVideoManager().prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // The stored mScreenWidth and mScreenHeight, not this view's size, scale every gesture
        // below.
        int curWidth = mScreenWidth;
        int curHeight = mScreenHeight;

        if (mChangePosition) {
            int totalTimeDuration = getDuration();
            // The seek offset is deltaX over the width, times the total, divided by mSeekRatio:
            // 600000 ms total, width 1080 and a 108 px swipe with ratio 1 add 60000 ms; the result
            // is capped at the total.
            mSeekTimePosition = (int) (mDownPosition + (deltaX * totalTimeDuration) / curWidth / mSeekRatio);
            if (mSeekTimePosition > totalTimeDuration) {
                mSeekTimePosition = totalTimeDuration;
            }
            String seekTime = CommonUtil.stringForTime(mSeekTimePosition);
            String totalTime = CommonUtil.stringForTime(totalTimeDuration);
            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
        } else if (mChangeVolume) {
            // Y is negated so that an upward swipe raises the volume.
            deltaY = -deltaY;
            final int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A third of the height spans the full range: max 15, height 1920 and a 640 px upward
            // swipe give +15 steps.
            int deltaV = (int) (max * deltaY * 3 / curHeight);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
            //dialog中显示百分比
            int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / curHeight);
            showVolumeDialog(-deltaY, volumePercent);
        } else if (!mChangePosition && mBrightness) {
            // Brightness changes only past mThreshold, and mDownY is reset to the current y so the
            // next step measures from here.
            if (Math.abs(deltaY) > mThreshold) {
                float percent = (-deltaY / curHeight);
                onBrightnessSlide(percent);
                mDownY = y;
            }
        }
    }

    @Override
    protected void touchSurfaceUp() {

    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int curWidth = mScreenWidth;
        // Decides the gesture type once either axis passes mThreshold; the progress timer is
        // stopped first.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                // Horizontal gestures seek from the current position unless they started within
                // mSeekEndOffset of the screen's right edge, where only mShowVKey is set.
                boolean screenFull = Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset;
                if (screenFull) {
                    mChangePosition = true;
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }

            } else {
                boolean screenFull = Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset;
                // The first vertical gesture picks brightness when it began in the left half and
                // away from the bottom edge; otherwise it becomes a volume gesture and records the
                // starting volume.
                if (mFirstTouch) {
                    mBrightness = mDownX < curWidth * 0.5f && screenFull;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = screenFull;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // mShowVKey is set only for vertical gestures that began within mSeekEndOffset of
                // the bottom edge.
                mShowVKey = !screenFull;
            }
        }

    }

    @Override
    public void releaseAll() {
        // Progress is saved first, while the position and duration can still be read, and only
        // then are the player and its listeners released.
        saveProgress();
        release();
        setEventListener(null);
        releaseListeners();
        releaseVideos();
    }

    public void setLinkInfo(String pageUrl, String pageTitle, String pageId, String pageType) {
        // Only pageUrl and pageTitle are read in this class, by the back button.
        this.pageUrl = pageUrl;
        this.pageTitle = pageTitle;
        this.pageId = pageId;
        this.pageType = pageType;
    }

    public void saveProgress() {
        // The video URL comes from the R.id.url view tag; without that tag nothing is saved.
        Object tag = getTag(R.id.url);
        if (tag == null) {
            return;
        }
        String url = (String) tag;
        // Position and duration are read on the calling thread; only the database work runs on the
        // io scheduler.
        int progress = getCurrentPlayer().getCurrentPositionWhenPlaying();
        int total = getCurrentPlayer().getDuration();
        Observable.just(url)
                .doOnNext(s -> {
                    // A zero position or a duration of 1 ms or less records nothing.
                    if (progress == 0) {
                        return;
                    }
                    if (total <= 1) {
                        return;
                    }
                    // Near the end the saved entry is removed: total 1200000 and progress 1195000
                    // leave 5000 ms, which is within 10 s, so the entry is deleted by entity if
                    // one is known, otherwise by link.
                    if (total - progress <= 10 * 1000) {
                        // 进度大于最大进度10秒以内，则无记录
                        if (videoLink != null) {
                            Utils.getDatabase().getVideoLinkDao().delete(videoLink);
                        }else {
                            Utils.getDatabase().getVideoLinkDao().deleteByLink(url);
                        }
                        return;
                    }
                    // Otherwise the existing entity is updated, or created once, with the link,
                    // the total and the current position, then saved.
                    if (videoLink == null) {
                        videoLink = new VideoLink();
                    }
                    // 更新历史记录
                    videoLink.setLink(url);
                    videoLink.setTotal(total);
                    videoLink.setDuration(progress);
                    Utils.getDatabase().getVideoLinkDao().save(videoLink);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<String>() {
                    // The observer's callbacks are empty; subscribing is what runs the chain.
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    @Override
    public void onVideoResume() {
    }
}
