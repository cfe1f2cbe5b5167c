package info.quanovan.funemo.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the player's activity between portrait, landscape and reverse landscape (screenType 0, 1
 * and 2) from the sensor angle, and on the fullscreen button.
 */
public class OrientationUtils {
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    private static final int REVERSE_LANDSCAPE = 2;

    private Activity activity;
    private OrientationEventListener orientationListener;
    /**
     * With autoRotate true, the sensor turns the screen whatever the system auto-rotate setting
     * is.
     */
    private boolean autoRotate = true;
    private boolean clickPending = false;
    /**
     * This assumes portrait at start, whatever the activity's actual orientation is.
     */
    private int screenType = PORTRAIT;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        // Listening starts here; setEnable(false) or release() stops it.
        startListening();
    }

    private void startListening() {
        orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // With autoRotate false the sensor only turns the screen while system auto-rotate
                // is on.
                boolean isAutoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                if (!isAutoRotate && !autoRotate) {
                    return;
                }
                // Bands are 0–30 and 330–359 for portrait, 230–310 for landscape and 50–130 for
                // reverse landscape; other angles and -1 (unknown) change nothing.
                int type;
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    type = PORTRAIT;
                } else if (rotation >= 230 && rotation <= 310) {
                    type = LANDSCAPE;
                } else if (rotation >= 50 && rotation <= 130) {
                    type = REVERSE_LANDSCAPE;
                } else {
                    return;
                }
                // After a button turn the sensor is ignored until the device is held the way the
                // screen was turned, so the screen does not flip straight back.
                if (clickPending) {
                    // Either landscape counts as matching a landscape screen, so a button turn is
                    // released by holding the device sideways in either direction.
                    if ((type == PORTRAIT) == (screenType == PORTRAIT)) {
                        clickPending = false;
                    }
                    return;
                }
                // The requested orientation is set only on an actual change, not on every sensor
                // event.
                if (type != screenType) {
                    setScreenType(type);
                }
            }
        };
        orientationListener.enable();
    }

    private void setScreenType(int type) {
        screenType = type;
        if (type == LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (type == REVERSE_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnable(boolean enable) {
        if (enable) {
            // The listener survives disable(), so enabling again after release() resumes
            // listening.
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    /**
     * Portrait turns to landscape, and either landscape turns back to portrait.
     */
    public void onFullscreenClick() {
        setScreenType(screenType == PORTRAIT ? LANDSCAPE : PORTRAIT);
        clickPending = true;
    }

    public void resetOrientation() {
        if (screenType != PORTRAIT) {
            setScreenType(PORTRAIT);
            // When already portrait, nothing changes and any pending state stays as it was.
            clickPending = true;
        }
    }

    public void release() {
        // The listener keeps receiving sensor events, and keeps turning the activity, until this
        // is called.
        orientationListener.disable();
    }
}
