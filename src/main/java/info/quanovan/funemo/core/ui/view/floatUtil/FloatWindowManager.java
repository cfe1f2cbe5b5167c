package info.quanovan.funemo.core.ui.view.floatUtil;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

/**
 * Holds the one floating window of the app.
 */
public class FloatWindowManager {

    /**
     * Created on first use without locking, so all calls must come from one thread.
     */
    private static FloatWindowManager instance;

    private FloatWindowBase floatWindow;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Closes any window already open, then opens one from the config.
     */
    public void show(FloatConfig config) {
        // Closing first keeps at most one window held at a time.
        close();
        floatWindow = new DragFloatWindow(config);
    }

    /**
     * The open window, or null.
     */
    public FloatWindow getWindow() {
        return floatWindow == null ? null : floatWindow.getWindow();
    }

    /**
     * Static, but it works through the singleton. It does nothing when no window is open.
     */
    public static void close() {
        FloatWindowManager manager = getInstance();
        if (manager.floatWindow != null) {
            manager.floatWindow.dismiss();
            manager.floatWindow = null;
        }
    }

    /**
     * mode 0: no drag listener, a toast window before Android 7.1; 1: overlay window without drag
     * listener; 2: dragged and left where the finger lifts; 3: dragged, then snaps to the nearer
     * side; 4: dragged, then slides back to targetX/targetY. view is the window's content.
     */
    public static class FloatConfig {
        public Context context;
        public View view;
        public int layoutRes;
        public int mode;
        public int width;
        public int height;
        public int gravity;
        public int targetX;
        public int targetY;
        public View overlayView;
        public View contentView;
        public TimeInterpolator interpolator;
        public long duration = 300;

        public FloatConfig(Context context) {
            this.context = context;
        }
    }
}
