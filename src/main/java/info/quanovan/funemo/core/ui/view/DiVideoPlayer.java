/*
 * Video player view built on StandardGSYVideoPlayer. It adds 15-second seek buttons, play-line
 * switching, a long-press 2.9x speed boost, screenshots, a picture-in-picture request, casting and
 * a browser path, with VIP and ad gating on several of these. Most outward actions are not carried
 * out here but posted on the EventBus under string tags such as "COLLECT", "SWITCH_PLAY_LINE",
 * "ENTER_PIP" and "CAST_TV", for a host screen to act on. The prepared flag is set by the
 * onPrepared callback and cleared by releaseAndHide, and it gates most features. When the library
 * clones this view into a fullscreen window, cloneParams and startWindowFullscreen carry state
 * over and swap the menus, and backToNormal swaps them back. The many changeUiTo overrides keep
 * the extra buttons in step with the library's state-driven UI.
 */
package info.quanovan.funemo.core.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.utils.LogUtils;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.ui.fragment.PreviewImageFragment;
import info.quanovan.funemo.core.ui.view.floatUtil.FloatingPlayer;
import info.quanovan.funemo.core.ui.view.floatUtil.FloatingPlayerManager;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.CounterHolder;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.androidupnp.ui.ScreeningActivity;
import info.quanovan.funemo.util.cache.PlayerCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.statusbar.StatusBarHeight;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.GdtAdHelper;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.AppUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.OrientationUtils;
import info.quanovan.funemo.util.ScreeningHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import moe.codeest.enviews.ENDownloadView;

import org.simple.eventbus.EventBus;

public class DiVideoPlayer extends StandardGSYVideoPlayer {

    public TextView rewindButton;
    public TextView forwardButton;
    public TextView speedText;

    public TextView logText;
    public ImageView collectButton;
    public TextView switchSourceText;
    public ImageView screenButton;
    public ImageView moreButton;
    public LinearLayout menuLayout;
    public TextView menuText;
    public ImageView castButton;
    public ImageView playNextButton;
    public ImageView pipButton;
    /**
     * Holds one round button per play line, built by buildLineButtons. It is hidden by
     * startWindowFullscreen and shown again by backToNormal only when it still has children.
     */
    QMUIFloatLayout lineLayout;

    /**
     * Created lazily on the first VIP tap of the fullscreen more button, then reused.
     */
    PlayPopupWindow playPopup;
    /**
     * Created only by setPlayDetail and handed to the fullscreen clone by cloneParams. The
     * play-next and menu-text clicks call it directly, so setPlayDetail must run before those
     * buttons are used.
     */
    PlayMenuPopupWindow playMenuPopup;
    public LinearLayout retryLayout;
    /**
     * Stays null when this view is a FloatingPlayer. Otherwise it starts disabled with auto-rotate
     * off, and is enabled only once playback is prepared.
     */
    OrientationUtils orientationUtils;

    /**
     * Each dialog is built on first need and kept for reuse. sourceDialog is shared by both
     * more-button listeners, so whichever runs first builds it.
     */
    MaterialDialog downloadDialog;
    MaterialDialog sourceDialog;
    MaterialDialog errorDialog;
    public ImageView screenshotButton;

    /**
     * Rebuilt from scratch on every buildLineButtons call that has more than one line.
     */
    private List<QMUIRoundButton> lineButtons;
    /**
     * Index of the highlighted line. setPlayLines and line-button clicks set it, and resetPlayLine
     * puts it back to 0.
     */
    private int playLineIndex = 0;
    /**
     * True between onPrepared and releaseAndHide, and copied to the fullscreen clone. It gates
     * casting, PiP, long-press speed, speed reset and orientation re-enabling on resume.
     */
    private Boolean prepared = false;

    public Boolean getPrepared() {
        return this.prepared;
    }

    /**
     * Installed on the more button by backToNormal when fullscreen ends. The tapped item's index
     * (0, 1 or 2 for the three entries) is posted with tag "SELECT_PLAY_METHOD", so the host must
     * match that order.
     */
    private View.OnClickListener sourceClickListener = view -> {
        if (sourceDialog == null) {
            sourceDialog = new MaterialDialog.Builder(getContext())
                    .items("第三方播放器", "浏览器打开", "分享动漫")
                    .itemsCallback((dialog, view1, i, text) -> {
                        EventBus.getDefault().post(i, "SELECT_PLAY_METHOD");
                    })
                    .build();

        }
        sourceDialog.show();
    };

    /**
     * Installed on the fullscreen player's more button by startWindowFullscreen. For VIP users it
     * first sends a usage report and then shows the popup over the activity's decor view. Other
     * users get only a message.
     */
    private View.OnClickListener popupClickListener = view -> {
        //判断是否是vip
        if (UserCache.isVip()) {
            reportPlayerUsage();
            if (playPopup == null) {
                playPopup = new PlayPopupWindow(getContext(), new PlayPopupListener(this));
                playPopup.buildOptions();
            }
            playPopup.show(((Activity) getContext()).getWindow().getDecorView());
        } else {
            MessageHelper.getInstance()
                    .setMessage("抱歉, 播放器高级功能请先登录并激活会员功能后使用!").show();

        }
    };

    /**
     * When false, download skips the non-VIP dialog and opens the browser for everyone.
     */
    boolean adEnabled = true;

    public DiVideoPlayer(Context context) {
        super(context);
    }

    public DiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        logText = ((TextView) findViewById(R.id.log_text));
        lineLayout = ((QMUIFloatLayout) findViewById(R.id.line_layout));

        menuLayout = ((LinearLayout) findViewById(R.id.menu_layout));
        collectButton = ((ImageView) findViewById(R.id.collect_button));
        moreButton = ((ImageView) findViewById(R.id.more_button));
        screenButton = ((ImageView) findViewById(R.id.screen_more_button));
        TextView extraText = findViewById(R.id.tv_net_speed);
        menuText = findViewById(R.id.menu_text);
        playNextButton = findViewById(R.id.play_next_button);
        switchSourceText = findViewById(R.id.switch_source_text);
        forwardButton = findViewById(R.id.forward_button);
        rewindButton = findViewById(R.id.rewind_button);
        pipButton = findViewById(R.id.pip_button);
        speedText = findViewById(R.id.speed_text);
        castButton = findViewById(R.id.cast_button);
        retryLayout = findViewById(R.id.retry_btn_layout);
        screenshotButton = findViewById(R.id.screenshot_button);

        // A floating player gets no orientation helper, so every later orientation step is skipped
        // for it.
        if (!(this instanceof FloatingPlayer)) {
            orientationUtils = new OrientationUtils((Activity) context, this);
            orientationUtils.setEnable(false);
            orientationUtils.setAutoRotate(false);
        }
        setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
                // Set before the menu and cast button are shown, so other features see the player
                // as ready from here on.
                prepared = true;
                menuLayout.setVisibility(VISIBLE);
                // The cast button needs API 21 or above; on older devices it stays hidden.
                if (Build.VERSION.SDK_INT >= 21) {
                    castButton.setVisibility(VISIBLE);
                }

                //投屏
                try {
                    // The counter is reset before the post, and the list carries url, duration and
                    // title in that order. A receiver reading by position depends on that order.
                    // The try block keeps a failure here from skipping the listener call below.
                    CounterHolder.count = 0;
                    EventBus.getDefault().post(new ArrayList<Object>(){{
                        add(mUrl);
                        add(getDuration());
                        add(mTitle);
                    }}, "CAST_TV");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (eventListener != null) {
                    eventListener.onPrepared();
                }
            }

            @Override
            public void onPlayError(String event, Object... objects) {
                super.onPlayError(event, objects);
                if (eventListener != null) {
                    eventListener.onEvent(event);
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The changes go to the fullscreen clone, not to this inline view. On entry the
                // PiP button grows from 25dp to 30dp, its right margin goes from 30dp to 50dp, and
                // 40dp side padding clears the screen edges.
                DiVideoPlayer player = (DiVideoPlayer) getFullWindowPlayer();
                if (player != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.pipButton.getLayoutParams();
                    layoutParams.height = DensityUtils.dpToPx(30);
                    layoutParams.width = DensityUtils.dpToPx(30);

                    layoutParams.rightMargin = DensityUtils.dpToPx(50);
                    player.pipButton.setLayoutParams(layoutParams);

                    player.menuLayout.setPadding(DensityUtils.dpToPx(40), 0, DensityUtils.dpToPx(40), 0);
                    player.mTopContainer.setPadding(DensityUtils.dpToPx(40), 0, DensityUtils.dpToPx(40), 0);

                    player.screenshotButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.resetOrientation();
                }
                // Puts the inline PiP button back to its 25dp size and 30dp right margin, undoing
                // onEnterFullscreen.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pipButton.getLayoutParams();
                layoutParams.height = DensityUtils.dpToPx(25);
                layoutParams.width = DensityUtils.dpToPx(25);

                layoutParams.rightMargin = DensityUtils.dpToPx(30);

                pipButton.setLayoutParams(layoutParams);
            }
        });


        // While the screen is locked the orientation sensor is off, so rotating the device cannot
        // leave fullscreen.
        setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                //配合下方的onConfigurationChanged
                orientationUtils.setEnable(!lock);
            }
        });

        // Rotates to landscape first, then opens the fullscreen clone with the action bar and
        // status bar both hidden.
        getFullscreenButton().setOnClickListener(view -> {
            //直接横屏
            orientationUtils.onFullscreenClick();
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            startWindowFullscreen(context, true, true);
        });

        collectButton.setOnClickListener(view -> EventBus.getDefault().post("", "COLLECT"));

        // Non-VIP users are sent to the VIP page. Casting also needs a non-empty origin URL and a
        // prepared player. The URL passes through a static holder, and only the duration travels
        // as an extra.
        screenButton.setOnClickListener(view -> {
            if (!UserCache.isVip()) {
                NavigationUtils.openVipPage(context);
                return;
            }
            if (!StringUtils.isEmpty(mOriginUrl) && prepared) {
                ScreeningHelper.UrlHolder.url = mOriginUrl;
                context.startActivity(new Intent(context, ScreeningActivity.class)
                        .putExtra("duration", getDuration()));
            } else {
                Toast.makeText(mContext, "请播放成功后再投屏", Toast.LENGTH_SHORT).show();
            }
        });
        // Hides the bottom bar and then asks the menu popup to play the next item, so
        // playMenuPopup must already exist.
        playNextButton.setOnClickListener(view -> {
            setViewShowState(mBottomContainer, INVISIBLE);
            playMenuPopup.playNext();
        });
        getTitleTextView().setVisibility(View.VISIBLE);

        getBackButton().setVisibility(View.VISIBLE);
        // Enables touch gestures (seek, volume, brightness) and keeps the lock button available in
        // fullscreen.
        setIsTouchWiget(true);
        setNeedLockFull(true);

        //返回按键事件
        this.getBackButton().setOnClickListener(view -> ((Activity) getContext()).onBackPressed());

        switchSourceText.setOnClickListener(view -> EventBus.getDefault().post("", "SWITCH_VIDEO_SOURCE"));

        // Builds the same three-item dialog as sourceClickListener. backToNormal later replaces
        // this listener with sourceClickListener, and both reuse one sourceDialog.
        moreButton.setOnClickListener(view -> {
            if (sourceDialog == null) {
                MaterialDialog.Builder sourceBuilder = new MaterialDialog.Builder(getContext());

                sourceBuilder.items("第三方播放器", "浏览器打开", "分享动漫");
                sourceBuilder.itemsCallback((dialog, view1, i, text) -> {
                    EventBus.getDefault().post(i, "SELECT_PLAY_METHOD");
                });
                sourceDialog = sourceBuilder.build();
            }
            sourceDialog.show();
        });
        // Runs after all views are bound, so an override can safely touch them.
        resetUi();
        menuText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                playMenuPopup.show(((Activity) getContext()).getWindow().getDecorView());
            }
        });
        // Does nothing at the end of the video. Within the last 15 s it jumps to the end,
        // otherwise it adds 15 s. With a duration of 100000 ms, position 90000 seeks to 100000 and
        // position 50000 seeks to 65000.
        forwardButton.setOnClickListener(view -> {
            if (getCurrentPlayer().getCurrentPositionWhenPlaying() >= getCurrentPlayer().getDuration()) {
                return;
            }
            int forwardTime;
            if (getCurrentPlayer().getCurrentPositionWhenPlaying() >= getCurrentPlayer().getDuration() - 15 * 1000) {
                forwardTime = getCurrentPlayer().getDuration();
            } else {
                forwardTime = getCurrentPlayer().getCurrentPositionWhenPlaying() + 15 * 1000;
            }
            getCurrentPlayer().seekTo(forwardTime);
        });
        // Subtracts 15 s but never goes below 0. Position 40000 seeks to 25000, and position 10000
        // seeks to 0.
        rewindButton.setOnClickListener(view -> {
            int rewindTime;
            if (getCurrentPlayer().getCurrentPositionWhenPlaying() > 15 * 1000) {
                rewindTime = getCurrentPlayer().getCurrentPositionWhenPlaying() - 15 * 1000;
            } else {
                rewindTime = 0;
            }
            getCurrentPlayer().seekTo(rewindTime);
        });

        // Runs download(), which either shows the non-VIP dialog or opens mUrl in a browser.
        castButton.setOnClickListener(view ->
                download()
        );
        // The retry layout appears only in changeUiToError, and tapping it restarts through the
        // library's normal start path.
        retryLayout.setOnClickListener(view -> startButtonLogic());

        // PiP needs a prepared player. Widgets and the lock icon are hidden first so the small
        // window shows only video, and then the host is asked to enter PiP.
        pipButton.setOnClickListener(view -> {
            if (!prepared) {
                MessageHelper.showInfo("请播放成功后再切换到小窗模式~");
                return;
            }
            hideAllWidget();
            mLockScreen.setVisibility(GONE);
            EventBus.getDefault().post("", "ENTER_PIP");
        });

        // The capture is delivered to a callback. A null bitmap shows an error and nothing is
        // written.
        screenshotButton.setOnClickListener(v -> {
            taskShotPic(bitmap -> {
                if (bitmap == null) {
                    MessageHelper.showError("图片获取失败!");
                    return;
                }

                // path is what the preview opens. On Q and above, the image is written through
                // MediaStore under DCIM/DLRJ_IMAGES with the same name, and path points there.
                String path = Api.imagesDir + System.currentTimeMillis() + ".jpg";
                // Used only in the success message. On Q and above it becomes the DCIM folder, so
                // the message shows where the file actually landed.
                String savedDir = Api.imagesDir;
                OutputStream fileOutputStream = null;
                try {
                    // On Q and above the image goes through a MediaStore insert and the resolver's
                    // output stream. Below Q the images folder is created if missing and an
                    // ordinary file stream is opened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                        String name = new File(path).getName();
                        savedDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/DLRJ_IMAGES/";
                        path = savedDir + name;
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/DLRJ_IMAGES");

                        Uri uri = context.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);

                        fileOutputStream = context.getContentResolver().openOutputStream(uri);
                    } else {
                        File dir = new File(Api.imagesDir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(path);
                        file.createNewFile();
                        fileOutputStream = new FileOutputStream(file);
                    }
                    // JPEG at quality 100. The preview is opened only after the write, so it reads
                    // the saved file by path rather than the bitmap.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    MessageHelper.showSuccess("已保存到相册: " + savedDir);
                    PreviewImageFragment.open(((Activity) getContext()), path);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream and recycles the bitmap in every outcome. Nothing may use
                    // the bitmap after this callback returns.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        });
    }

    /**
     * Empty here. It is called at the end of init and backToNormal so an override can restyle the
     * controls after each of those.
     */
    protected void resetUi() {
    }

    /**
     * Undoes startWindowFullscreen for the inline view. It closes the popup, brings back the line
     * buttons if any exist, hides the fullscreen-only menu text and play-next button, and returns
     * the more button to the source dialog.
     */
    @Override
    protected void backToNormal() {
        super.backToNormal();
        hidePopupIfShowing();
        if (lineLayout.getChildCount() > 0) {
            lineLayout.setVisibility(View.VISIBLE);
        }
        menuText.setVisibility(GONE);
        playNextButton.setVisibility(GONE);
        moreButton.setOnClickListener(sourceClickListener);
        resetUi();
    }

    @Override
    public void changeTextureViewShowType() {
        super.changeTextureViewShowType();
    }

    /**
     * Runs when the library copies this view into the fullscreen window (and back). Beyond the
     * base copy it carries prepared, both more-button listeners and the menu popup, so the clone
     * behaves like the inline view. Top padding is zeroed here and set again by onEnterFullscreen.
     * The source's bottom progress bar is hidden so it does not show behind the clone.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        DiVideoPlayer source = (DiVideoPlayer) from;
        DiVideoPlayer target = (DiVideoPlayer) to;
        target.prepared = source.prepared;
        target.mTopContainer.setPadding(0, 0, 0, 0);
        target.popupClickListener = source.popupClickListener;
        target.sourceClickListener = source.sourceClickListener;
        target.playMenuPopup = source.playMenuPopup;
        source.mBottomProgressBar.setVisibility(GONE);
    }


    /**
     * Handles long-press speed before the library's gestures. DOWN records time and position and
     * starts a 700 ms timer; MOVE only updates the last event; UP and CANCEL cancel the timer and
     * restore speed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                downY = event.getY();
                downX = event.getX();
                lastEvent = event;
                startLongPressTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                lastEvent = event;
                // While the boost is active on this view or its fullscreen clone, move events are
                // consumed. Sliding a finger therefore cannot start a seek or volume gesture
                // during the press.
                if (getSpeed() == 2.9f ||
                        (getFullWindowPlayer() != null && getFullWindowPlayer().getSpeed() == 2.9f)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetSpeed();
                break;
        }
        LogUtils.debugInfo("action:" + event.getAction() + "mDownY:" + mDownY);
        int statusBarHeight;
        // Touches that start within 20 px below the status bar height are left unhandled. If the
        // height lookup throws, 100 px is used instead.
        try {
            statusBarHeight = StatusBarHeight.getHeight(getContext()) + 20;
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = 100;
        }
        if (downY < statusBarHeight) {//触控点坐标小于状态栏的高度时，不处理触摸
            return false;
        }

        return super.onTouch(view, event);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        Debuger.printfLog("changeUiToPrepareingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(pipButton, GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView progressBar = ((ENDownloadView) mLoadingProgressBar);
            progressBar.reset();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        // While preparing, seek, retry and PiP buttons stay hidden because nothing can be sought
        // yet.
        super.changeUiToPreparingShow();
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        // Playing with controls shown is one of only two states (with changeUiToNormal) where the
        // seek and PiP buttons are visible.
        super.changeUiToPlayingShow();
        forwardButton.setVisibility(VISIBLE);
        rewindButton.setVisibility(VISIBLE);
        retryLayout.setVisibility(GONE);
        showPipButton();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // Also resets speed, so a long-press boost ends when buffering starts.
        super.changeUiToPlayingBufferingShow();
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
        resetSpeed();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, GONE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(pipButton, INVISIBLE);
        setViewShowState(menuLayout, INVISIBLE);
        retryLayout.setVisibility(VISIBLE);
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView progressBar = ((ENDownloadView) mLoadingProgressBar);
            progressBar.reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        forwardButton.setVisibility(VISIBLE);
        rewindButton.setVisibility(VISIBLE);
        showPipButton();
        retryLayout.setVisibility(GONE);
        setViewShowState(screenshotButton, !mIfCurrentIsFullscreen || !mNeedLockFull ? GONE : VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
    }

    @Override
    protected void clickStartIcon() {
        if (this instanceof FloatingPlayer) {
            super.clickStartIcon();
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mContext instanceof Activity && !UserCache.isLoggedIn()) {
                GdtAdHelper.loadInterstitial((Activity) mContext, "YOUR_FEED_AD_ID", null);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE && isIfCurrentIsFullscreen()) {
            GdtAdHelper.dispose();
        }
        super.clickStartIcon();
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        if (!prepared) {
            mBottomContainer.setVisibility(VISIBLE);
        }
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        pipButton.setVisibility(GONE);
        updateBottomProgress();
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        updateBottomProgress();
    }

    /**
     * In fullscreen, the thin bottom progress bar is hidden when the user's PlayerCache setting
     * turns it off. The inline view always keeps the library's choice.
     */
    private void updateBottomProgress() {
        if (mIfCurrentIsFullscreen && !PlayerCache.isBottomProgress()) {
            setViewShowState(mBottomProgressBar, GONE);
        }
    }

    /**
     * Empty input is ignored and the text view is made visible. A newline separates entries,
     * except before the first one.
     */
    public void appendLog(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        logText.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(logText.getText().toString())) {
            logText.append(log);
        } else {
            logText.append("\n" + log);
        }
    }

    /**
     * Returns whether a popup was actually closed, so handleBack can report that the back press
     * was used.
     */
    public boolean hidePopupIfShowing() {
        if (playPopup != null && playPopup.isShowing()) {
            playPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Brings the view back to its unprepared state. After this, PiP, casting and long-press speed
     * refuse until the next onPrepared.
     */
    public void releaseAndHide() {
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
        }
        clearLog();
        release();
        prepared = false;
        menuLayout.setVisibility(GONE);
        mBottomContainer.setVisibility(VISIBLE);
    }

    /**
     * Same steps as the play-next button click; it needs playMenuPopup to exist.
     */
    public void hideBottomMenu() {
        setViewShowState(mBottomContainer, INVISIBLE);
        playMenuPopup.playNext();
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        if (menuLayout == null) {
            return;
        }
        if (isIfCurrentIsFullscreen()) {
            menuLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer baseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (baseVideoPlayer != null) {
            DiVideoPlayer player = (DiVideoPlayer) baseVideoPlayer;
            player.menuLayout.setVisibility(VISIBLE);
            player.lineLayout.setVisibility(GONE);
            player.menuText.setVisibility(VISIBLE);
            player.playNextButton.setVisibility(VISIBLE);
            player.moreButton.setOnClickListener(popupClickListener);
        }
        return baseVideoPlayer;
    }

    /**
     * Meant to be called from the host activity's configuration change. Landscape enters
     * fullscreen if not already in it. Portrait leaves fullscreen unless the video's size keeps it
     * vertical-fullscreen, then turns the sensor back on. It does nothing for a floating player.
     */
    public void onOrientationChanged(Activity activity, Configuration newConfig, boolean actionBar, boolean statusBar) {
        if (orientationUtils == null) {
            return;
        }
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!this.isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity,
                        actionBar, statusBar);
            }
        } else {
            if (this.isIfCurrentIsFullscreen() && !isVerticalFullByVideoSize()) {
                backFromFull(activity);
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    /**
     * Receives play errors (the event string from onPlayError) and the prepared signal. releaseAll
     * clears it.
     */
    public interface VideoEventListener {
        void onEvent(String event);

        void onPrepared();
    }

    private VideoEventListener eventListener;

    public void setEventListener(VideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected int getBrightnessLayoutId() {
        return R.layout.video_brightness;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.ic_fullscreen_exit_white_24dp;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.ic_fullscreen_white_24dp;
    }

    @Override
    public void onVideoResume(boolean seek) {
        super.onVideoResume(seek);
        if (orientationUtils == null) {
            return;
        }
        if (prepared) {
            orientationUtils.setEnable(true);
        }
    }


    @Override
    public void onVideoPause() {
        super.onVideoPause();
        if (orientationUtils == null) {
            return;
        }
        orientationUtils.setEnable(false);
    }

    /**
     * Makes the star visible and picks the filled red or outlined white icon.
     */
    public void setCollect(boolean collect) {
        collectButton.setVisibility(VISIBLE);
        collectButton.setImageResource(collect ? R.drawable.ic_star_red_24dp : R.drawable.ic_star_border_white_24dp);
    }

    /**
     * Tear-down for the host screen. The current player is released only when prepared and not
     * floating. The shared video playback is released only when FloatingPlayerManager holds no
     * player, so an open floating window keeps playing.
     */
    public void releaseAll() {
        if (orientationUtils != null) {
            orientationUtils.release();
        }
        if (prepared && !(getCurrentPlayer() instanceof FloatingPlayer)) {
            getCurrentPlayer().release();
        }
        setEventListener(null);
        DialogUtils.dismiss(sourceDialog, errorDialog);
        if (FloatingPlayerManager.getPlayer() == null) {
            releaseVideos();
        }

    }


    /**
     * Returns true when back only closed the popup. Otherwise it resets orientation and returns
     * false so the host continues its own back handling.
     */
    public boolean handleBack() {
        if (hidePopupIfShowing()) {
            return true;
        }
        if (orientationUtils != null) {
            orientationUtils.resetOrientation();
        }
        return false;
    }

    /**
     * Non-VIP users (when ads are on) get a dialog: watch a reward ad, open the VIP page, or
     * cancel. Everyone else opens the video URL and title in a browser.
     */
    public void download() {
        try {
            if (!UserCache.isVip() && adEnabled) {
                if (downloadDialog == null) {
                    MaterialDialog.Builder downloadBuilder = new MaterialDialog.Builder(getContext());
                    downloadBuilder.title("温馨提示");
                    downloadBuilder.content("您还不是会员, 若想继续下载视频可以捐赠激活会员，或者观看广告视频后暂时解锁该功能！");
                    downloadBuilder.positiveText("加载广告");
                    // The ad load gets an AdLoadListener holding this view, so the listener can
                    // act on the player once the ad reports back.
                    downloadBuilder.onPositive((dg, w) -> {
                        MessageHelper.showWarning("加载中, 请稍等...");
                        GdtAdHelper.loadRewardVideo(((Activity) getContext()), "YOUR_REWARD_AD_ID", null, new AdLoadListener(this));
                        dg.dismiss();
                    });
                    downloadBuilder.negativeText("捐赠激活");
                    downloadBuilder.neutralText("取消");
                    downloadBuilder.onNeutral((dg, w) -> {
                        dg.dismiss();
                    });
                    // Every way of closing the dialog resumes playback, which pairs with the pause
                    // just before show. It cannot be cancelled by back or an outside tap.
                    downloadBuilder.dismissListener(di -> {
                        onVideoResume();
                    });
                    downloadBuilder.cancelable(false);
                    downloadBuilder.canceledOnTouchOutside(false);
                    downloadBuilder.onNegative((dialog, which) -> {
                        NavigationUtils.openVipPage(getContext());
                    });
                    downloadDialog = downloadBuilder.build();
                }
                onVideoPause();
                downloadDialog.show();
            } else {
                AppUtils.openInBrowser(getContext(), mUrl, mTitle);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (errorDialog == null) {
                errorDialog = AppUtils.createBrowserDialog(getContext());
            }
            errorDialog.show();
        }
    }

    /**
     * Silently does nothing until setPlayDetail has created the menu popup.
     */
    public void setMenuPlayList(List<String> lines, int position) {
        if (playMenuPopup == null) {
            return;
        }

        playMenuPopup.showLines(lines, position);
    }


    public void setCollectEnabled(boolean en) {
        collectButton.setEnabled(en);
    }

    public void resetPlayLine() {
        playLineIndex = 0;
    }

    public void showPipButton() {
        pipButton.setVisibility(VISIBLE);
    }


    /**
     * Stores the index before building, so the right button is drawn selected.
     */
    public void setPlayLines(List<String> lines, int position) {
        playLineIndex = position;
        buildLineButtons(lines);
    }

    /**
     * Reports the start time of an advanced-player use. Errors and results are both ignored, so a
     * failed report never affects playback.
     */
    public void reportPlayerUsage() {
        Utils.getRepositoryManager()
                .obtainRetrofitService(UserApi.class)
                .startPlay(System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    // 结果不做处理
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ActionResult result) {
                    }
                });
    }

    public void clearLog() {
        logText.setText("");
        logText.setVisibility(GONE);
    }

    /**
     * With two or more lines it rebuilds every button; otherwise it clears and hides the layout.
     */
    public void buildLineButtons(List<String> lines) {
        if (!StringUtils.isEmpty(lines) && lines.size() > 1) {
            lineButtons = new ArrayList<>();
            lineLayout.setVisibility(VISIBLE);
            lineLayout.removeAllViews();
            for (int i = 0; i < lines.size(); i++) {
                QMUIRoundButton button;
                // The selected button gets no listener, so tapping the current line does nothing.
                // With 3 lines and index 1, buttons 1 and 3 are clickable and button 2 is
                // highlighted. Labels are 1-based while the posted index is 0-based.
                if (i == playLineIndex) {
                    button = ((QMUIRoundButton) LayoutInflater.from(getContext()).inflate(R.layout.button_line_selected, null));
                } else {
                    button = ((QMUIRoundButton) LayoutInflater.from(getContext()).inflate(R.layout.button_line_unselected, null));
                    button.setTag(i);
                    // Redraws with the new selection before posting, so the UI updates even if the
                    // switch itself fails.
                    button.setOnClickListener(view -> {
                        playLineIndex = (Integer) view.getTag();
                        buildLineButtons(lines);
                        EventBus.getDefault().post(playLineIndex, "SWITCH_PLAY_LINE");
                    });
                }
                button.setText("线路" + (i + 1));

                lineButtons.add(button);
                lineLayout.addView(button);
            }
        } else {
            lineLayout.removeAllViews();
            lineLayout.setVisibility(GONE);
        }
    }

    /**
     * The only place playMenuPopup is created; later calls reuse it and only refresh the detail.
     */
    public void setPlayDetail(PlayDetail playDetail) {

        if (playMenuPopup == null) {
            playMenuPopup = new PlayMenuPopupWindow(getContext());
        }
        playMenuPopup.showDetail(playDetail);
    }

    /**
     * Shows only the loader, hiding the start, screenshot and seek buttons.
     */
    public void showLoading() {
        mStartButton.setVisibility(GONE);
        screenshotButton.setVisibility(GONE);
        forwardButton.setVisibility(GONE);
        rewindButton.setVisibility(GONE);
        mLoadingProgressBar.setVisibility(VISIBLE);
    }

    /**
     * These three null-safe checks let checkLongPress stay off while a volume, seek or brightness
     * gesture dialog is on screen.
     */
    private boolean isVolumeDialogShowing() {
        if (mVolumeDialog == null) {
            return false;
        }
        return mVolumeDialog.isShowing();
    }

    private boolean isProgressDialogShowing() {
        if (mProgressDialog == null) {
            return false;
        }
        return mProgressDialog.isShowing();
    }

    private boolean isBrightnessDialogShowing() {
        if (mBrightnessDialog == null) {
            return false;
        }
        return mBrightnessDialog.isShowing();
    }

    /**
     * Touch-down time and position from onTouch, and the latest event for the long-press check.
     * lastTouchTime is zeroed by resetSpeed.
     */
    long lastTouchTime = 0;
    float downY = 0;
    float downX = 0;
    MotionEvent lastEvent = null;
    /**
     * The speed in effect before the 2.9x boost, restored by resetSpeed.
     */
    private float normalSpeed = 1f;
    private ApiErrorObserver<Long> speedTimer = null;
    /**
     * Runs 700 ms after touch-down. It boosts to 2.9x only if the player is prepared, not paused,
     * and no gesture dialog is showing.
     */
    private void checkLongPress(MotionEvent event) {
        if (!prepared) return;
        if (getCurrentState() == CURRENT_STATE_PAUSE || isProgressDialogShowing()
                || isBrightnessDialogShowing() || isVolumeDialogShowing()) {
            return;
        }
        // In the inline view the vertical tolerance adds the view's top on screen to 30 px,
        // because the touch Y is view-relative. In fullscreen the tolerance is plain 30 px.
        int offset = 30;
        int topOffset;
        if (!isIfCurrentIsFullscreen()) {
            topOffset = offset + QMUIViewHelper.calcViewScreenLocation(this).top;
        } else {
            topOffset = offset;
        }
        // All three must hold: under 30 px of horizontal drift, vertical drift within the
        // tolerance, and over 600 ms since touch-down. The 700 ms timer normally meets the time
        // test unless lastTouchTime was reset.
        boolean flag1 = Math.abs(event.getX() - downX) < 30;
        boolean flag2 = Math.abs(event.getY() - downY) < topOffset;
        boolean flag3 = System.currentTimeMillis() - lastTouchTime > 600L;
        if (flag1 & flag2 & flag3) {
            if (!UserCache.isVip()) {
                MessageHelper.showWarning("激活会员后可开启长按倍速功能!");
                return;
            }
            speedText.setVisibility(VISIBLE);
            // The boost goes to the fullscreen clone when one exists, otherwise to this view.
            // Widgets are hidden only when the speed was not already 2.9x.
            if (getFullWindowPlayer() != null) {
                normalSpeed = getFullWindowPlayer().getSpeed();
                if (getFullWindowPlayer().getSpeed() != 2.9f) {
                    hideAllWidget();
                    getFullWindowPlayer().setSpeed(2.9f);
                }
            } else {
                normalSpeed = getSpeed();
                if (getSpeed() != 2.9f) {
                    hideAllWidget();
                    setSpeed(2.9f);
                }
            }
        }
    }

    /**
     * Safe to call when no timer was started or it has already fired.
     */
    public void cancelLongPressTimer() {
        if (speedTimer != null && !speedTimer.isDisposed()) {
            speedTimer.dispose();
        }
    }

    /**
     * Each touch-down replaces the previous timer reference. Any prior timer is cancelled first by
     * the UP/CANCEL reset.
     */
    private void startLongPressTimer() {
        speedTimer = Observable.timer(700, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        checkLongPress(lastEvent);
                    }
                });
    }

    /**
     * The timer is always cancelled. The speed is restored only when the player is prepared and
     * running at 2.9x, and the fullscreen clone is checked before this view.
     */
    private void resetSpeed() {
        cancelLongPressTimer();
        if (!prepared) return;
        lastTouchTime = 0;
        if (getFullWindowPlayer() != null && getFullWindowPlayer().getSpeed() == 2.9f) {
            speedText.setVisibility(GONE);
            getFullWindowPlayer().setSpeed(normalSpeed);
        } else if (getFullWindowPlayer() == null && getSpeed() == 2.9f) {
            speedText.setVisibility(GONE);
            setSpeed(normalSpeed);
        }
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int x;
        int curWidth;
        if (CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) {
            curWidth = mScreenHeight;
        } else {
            curWidth = mScreenWidth;
        }
        if (CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) {
            x = mScreenWidth;
        } else {
            x = mScreenHeight;
        }

        if (mChangePosition) {
            //调整进度的面板
            int totalTimeDuration = getDuration();
            // Seek scales horizontal drag by duration over screen size and mSeekRatio. A 540 px
            // drag on a 1080 px screen with ratio 1 and a 600000 ms video moves 300000 ms. The
            // result is capped at the duration.
            mSeekTimePosition = (int) (mDownPosition + totalTimeDuration * deltaX / curWidth / mSeekRatio);
            if (mSeekTimePosition > totalTimeDuration)
                mSeekTimePosition = totalTimeDuration;
            String seekTime = CommonUtil.stringForTime(mSeekTimePosition);
            String totalTime = CommonUtil.stringForTime(totalTimeDuration);

            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
        } else if (mChangeVolume) {
            deltaY = -deltaY;

            // Upward drags are positive after the sign flip and scaled threefold. With max 15, a
            // 200 px drag over 1920 px gives 4 steps. The percent starts from the volume at
            // gesture start: 6 of 15 plus the same drag gives 40 + 31 = 71.
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int deltaV = (int) (max * deltaY * 3 / x);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
            //dialog中显示百分比
            int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / x);
            showVolumeDialog(-deltaY, volumePercent);
        } else if (!mChangePosition && mBrightness) {
            // Brightness changes only after more than 10 px of drag. The down Y is then moved to
            // the current Y, so each step is measured from the last applied change.
            if (Math.abs(deltaY) > 10) {
                onBrightnessSlide(-deltaY / x);
                mDownY = y;
            }
        }
    }


    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.ic_pause_white_24dp);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            } else {
                imageView.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        }
    }

}
