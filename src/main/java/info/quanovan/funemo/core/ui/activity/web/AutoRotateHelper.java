/*
 * Watches the device's physical angle through an OrientationEventListener and switches the
 * activity between portrait, landscape and reverse landscape as the device is turned. The listener
 * starts in the constructor and runs until release() or setEnabled(false). Each reading passes two
 * checks on the system auto-rotate setting before it is matched against angle ranges.
 * currentPosition remembers the last applied orientation so the same request is not repeated.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.util.cache.PlayerCache;

public class AutoRotateHelper {
    private Activity activity;
    private OrientationEventListener orientationListener;
    private boolean pendingChange = false;
    private boolean forceChange = false;
    private boolean enabled = true;
    /**
     * 0 for portrait, 1 for landscape, 2 for reverse landscape.
     */
    private int currentPosition;
    private boolean uprightPending;
    private int requestedOrientation;
    /**
     * When true, readings are ignored while the system auto-rotate setting is off.
     */
    private boolean respectSettings = true;
    public AutoRotateHelper(Activity activity) {
        this.activity = activity;
        startListening();
    }
    private void startListening() {
        orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                LogUtils.debugInfo("rotation: " + rotation);
                // The system setting is read on every reading, so a change takes effect without
                // restarting the listener.
                boolean isAutoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                if (!isAutoRotate && respectSettings) {
                    return;
                }
                // With auto-rotate off and respectSettings false, the device is still followed
                // only if PlayerCache.isRotate() is true.
                if (!isAutoRotate && PlayerCache.isRotate() == false) {
                    return;
                }
                LogUtils.debugInfo("rotation2: " + rotation);
                // A reading of -1 (device lying flat) and angles between the ranges, such as 45 or
                // 150, match no branch and leave the orientation as it is.
                if ((rotation >= 0 && rotation <= 30) || rotation >= 340) {
                    // Portrait
                    if (pendingChange) {
                        if (currentPosition > 0 && !forceChange) {
                            return;
                        }
                        uprightPending = true;
                        pendingChange = false;
                        currentPosition = 0;
                    }
                    else if (isAutoRotate) {
                        if (currentPosition > 0) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            activity.setRequestedOrientation(requestedOrientation);
                           currentPosition = 0;
                            pendingChange = false;
                        }
                    }
                } else if ((rotation >= 230 && rotation <= 300)) {
                    // Landscape
                    if (pendingChange) {
                        if (currentPosition != 1 && !uprightPending) {
                            return;
                        }
                        forceChange = true;
                        pendingChange = false;
                        currentPosition = 1;
                    }
                    else if (currentPosition != 1) {
                        // Example: at 270 degrees with currentPosition 0 this requests landscape
                        // and sets currentPosition to 1, so further readings from 230 to 300 do
                        // nothing.
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        activity.setRequestedOrientation(requestedOrientation);
                        currentPosition = 1;
                        pendingChange = false;
                    }
                } else if ((rotation > 70 && rotation < 95)) {
                    // Reverse landscape
                    if (pendingChange) {
                        if (currentPosition != 2 && !uprightPending) {
                            return;
                        }
                        forceChange = true;
                        pendingChange = false;
                        currentPosition = 2;
                    }
                    else if (currentPosition != 2) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        // 8 is the value of ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
                        activity.setRequestedOrientation(8);
                        currentPosition = 2;
                        pendingChange = false;
                    }
                }
            }
        };
        orientationListener.enable();
    }
    public void setRespectSettings(boolean respectSettings) {
        this.respectSettings = respectSettings;
    }
    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }
    /**
     * Turns the existing listener on or off without rebuilding it. release() is what the activity
     * calls at teardown.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }
}
