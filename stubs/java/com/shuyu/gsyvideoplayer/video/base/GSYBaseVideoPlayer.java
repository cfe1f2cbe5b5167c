// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player view. It keeps what its owner sets (url, title, play state, position, speed, fullscreen, lock) and shows or hides the controls of its layout for each state; no video is decoded or drawn.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected static final int FULLSCREEN_ID = View.generateViewId();

    protected Context mContext;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected int mBackUpPlayingBufferState = -1;
    protected int mCurrentPosition;
    protected int mDuration;
    protected float mSpeed = 1;
    protected boolean mLooping;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected long mSaveChangeViewTIme;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mLockCurr;
    protected int mScreenWidth;
    protected int mScreenHeight;

    protected View mStartButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mLoadingProgressBar;
    protected ImageView mLockScreen;
    protected ProgressBar mBottomProgressBar;

    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    private boolean mHideActionBar;
    private boolean mHideStatusBar;

    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            post(this::onVideoPause);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /**
     * Inflates getLayoutId() and looks up the controls by the ids start, title, back, fullscreen,
     * layout_top, layout_bottom, surface_container, thumb, loading, lock_screen and
     * bottom_progressbar; a missing one stays null.
     */
    protected void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewByName("start");
        mTitleTextView = findViewByName("title");
        mBackButton = findViewByName("back");
        mFullscreenButton = findViewByName("fullscreen");
        mTopContainer = findViewByName("layout_top");
        mBottomContainer = findViewByName("layout_bottom");
        mTextureViewContainer = findViewByName("surface_container");
        mThumbImageViewLayout = findViewByName("thumb");
        mLoadingProgressBar = findViewByName("loading");
        mLockScreen = findViewByName("lock_screen");
        mBottomProgressBar = findViewByName("bottom_progressbar");
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // Only the start, fullscreen and lock buttons get listeners. No touch listener is set on
        // the surface, so taps do not toggle the controls and drags do not seek or change volume
        // or brightness, as they do in GSYVideoPlayer.
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(context, true, true));
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(this::lockTouchLogic);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findViewByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    /**
     * Always returns true and leaves the play state as it is; GSYVideoPlayer sets the state back
     * to normal and can return false.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    /**
     * Both icons are 0 in this stub, so the fullscreen button image is never swapped;
     * GSYVideoPlayer falls back to its own shrink and enlarge drawables.
     */
    public int getShrinkImageRes() {
        return 0;
    }

    public int getEnlargeImageRes() {
        return 0;
    }

    /**
     * With an empty url the player goes to the error state and reports onPlayError.
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
            }
            return;
        }
        startPrepare();
    }

    protected void startButtonLogic() {
        startPlayLogic();
    }

    /**
     * Nothing is decoded. The manager posts onPrepared to whichever listener it holds when the
     * post runs, and that only reaches playing because the state is set to preparing below before
     * the post runs. GSYVideoPlayer adds a surface and waits for the real player instead.
     */
    protected void startPrepare() {
        GSYMediaPlayerListener current = getGSYVideoManager().listener();
        if (current != null && current != this) {
            current.onCompletion();
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mBackUpPlayingBufferState = -1;
        getGSYVideoManager().prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    /**
     * The position restarts at 0 and no progress timer runs; GSYVideoPlayer starts the player and
     * reads position and duration from it.
     */
    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /**
     * The stub manager does not call this, so no video finishes on its own here; the library calls
     * it when playback reaches the end.
     */
    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
    }

    /**
     * Only the state and controls change; no player is paused and the position is not saved,
     * unlike GSYVideoPlayer.
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * seek is ignored here; GSYVideoPlayer seeks back to the saved position when it is true.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        mSaveChangeViewTIme = 0;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void releaseListeners() {
        mVideoAllCallBack = null;
        mLockClickListener = null;
    }

    protected void releaseNetWorkState() {
    }

    /**
     * Only the stored position changes. mDuration is set in this class only by cloneParams, so
     * while it is 0 there is no upper clamp. GSYVideoPlayer seeks the real player.
     */
    public void seekTo(long position) {
        long target = Math.max(0, position);
        if (mDuration > 0) {
            target = Math.min(target, mDuration);
        }
        mCurrentPosition = (int) target;
    }

    public int getCurrentPositionWhenPlaying() {
        return mCurrentPosition;
    }

    public int getDuration() {
        return mDuration;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * The stub manager sets the size to 0 on prepare, so this is false unless the size is set by
     * hand; GSYVideoPlayer compares the decoded video size.
     */
    public boolean isVerticalFullByVideoSize() {
        return getGSYVideoManager().getCurrentVideoHeight() > getGSYVideoManager().getCurrentVideoWidth();
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    protected Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context : getContext();
    }

    /**
     * No timers start here, so shown controls stay until toggled and no progress is read;
     * GSYVideoPlayer hides the controls after a delay while playing.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    protected void updateStartImage() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void showWidgets(int top, int bottom, int start, int loading, int thumb, int bottomProgress) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bottomProgress);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull && top == VISIBLE ? VISIBLE : GONE);
    }

    protected void changeUiToNormal() {
        showWidgets(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showWidgets(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        showWidgets(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingClear() {
        showWidgets(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseClear() {
        showWidgets(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showWidgets(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        showWidgets(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteClear() {
        showWidgets(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToError() {
        showWidgets(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToClear() {
        showWidgets(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /**
     * A tap shows the controls of the current state when they are hidden and hides them when they
     * are shown. While locked in fullscreen only the lock button comes back.
     */
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurr && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean show = mBottomContainer == null || mBottomContainer.getVisibility() != VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (show) changeUiToPreparingShow(); else changeUiToPrepareingClear();
                break;
            case CURRENT_STATE_PLAYING:
                if (show) changeUiToPlayingShow(); else changeUiToPlayingClear();
                break;
            case CURRENT_STATE_PAUSE:
                if (show) changeUiToPauseShow(); else changeUiToPauseClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (show) changeUiToCompleteShow(); else changeUiToCompleteClear();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (show) changeUiToPlayingBufferingShow(); else changeUiToPlayingBufferingClear();
                break;
            default:
                break;
        }
    }

    private void lockTouchLogic(View view) {
        mLockCurr = !mLockCurr;
        mLockScreen.setSelected(mLockCurr);
        if (mLockCurr) {
            hideAllWidget();
        } else {
            onClickUiToggle();
        }
        if (mLockClickListener != null) {
            mLockClickListener.onClick(view, mLockCurr);
        }
    }

    protected static ViewGroup getContentView(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return ((Activity) context).findViewById(android.R.id.content);
    }

    /**
     * Adds a new player of the same class over the activity's content, with this player's state,
     * and makes it the one the manager reports to. Its fullscreen button leaves fullscreen.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup contentView = getContentView(context);
        if (contentView == null) {
            return null;
        }
        View old = contentView.findViewById(FULLSCREEN_ID);
        if (old != null) {
            contentView.removeView(old);
        }
        GSYBaseVideoPlayer player;
        try {
            player = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
        player.setId(FULLSCREEN_ID);
        player.mIfCurrentIsFullscreen = true;
        cloneParams(this, player);
        setBarsHidden((Activity) context, actionBar, statusBar);
        contentView.addView(player, new FrameLayout.LayoutParams(-1, -1));
        if (player.mFullscreenButton != null) {
            if (getShrinkImageRes() != 0) {
                player.mFullscreenButton.setImageResource(getShrinkImageRes());
            }
            player.mFullscreenButton.setOnClickListener(v -> backFromFull(context));
        }
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(player);
        player.setStateAndUi(player.mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, player);
        }
        return player;
    }

    /**
     * Removes the fullscreen player, takes its state back and reports onQuitFullscreen; false when
     * there is no fullscreen player.
     */
    public boolean backFromFull(Context context) {
        ViewGroup contentView = getContentView(context);
        View full = contentView == null ? null : contentView.findViewById(FULLSCREEN_ID);
        if (!(full instanceof GSYBaseVideoPlayer)) {
            return false;
        }
        GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) full;
        contentView.removeView(player);
        cloneParams(player, this);
        setBarsHidden((Activity) context, false, false);
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setLastListener(null);
        setStateAndUi(mCurrentState);
        backToNormal();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
        return true;
    }

    private void setBarsHidden(Activity activity, boolean actionBar, boolean statusBar) {
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            if (actionBar) {
                bar.hide();
            } else if (mHideActionBar) {
                bar.show();
            }
        }
        mHideActionBar = actionBar;
        mHideStatusBar = statusBar;
    }

    protected void backToNormal() {
        if (mFullscreenButton != null && getEnlargeImageRes() != 0) {
            mFullscreenButton.setImageResource(getEnlargeImageRes());
        }
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mDuration = from.mDuration;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }
}
