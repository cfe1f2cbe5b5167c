/*
 * Wraps a view added directly to the WindowManager, with position and size kept in one
 * LayoutParams. The added flag makes show and dismiss safe to repeat. Position and size can be set
 * before show and take effect when the view is added. After that, each setter pushes the change
 * through updateViewLayout.
 */
package info.quanovan.funemo.core.ui.view.floatUtil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view added straight to the WindowManager; position and size are the window's layout params.
 */
public abstract class FloatWindow {

    protected final Context context;
    protected final WindowManager windowManager;
    protected final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    protected View contentView;
    private boolean added;

    FloatWindow(Context context, int type) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.type = type;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and the IME go to the window behind; no layout limits, so the
        // window may be moved partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Zero means no window animation on show or dismiss.
        params.windowAnimations = 0;
    }

    public void setInitialSize(int width, int height) {
        params.width = width;
        params.height = height;
    }

    /**
     * x and y are offsets from the edges that gravity names; Gravity.TOP | Gravity.START when 0.
     */
    public void setup(int gravity, int x, int y) {
        params.gravity = gravity == 0 ? Gravity.TOP | Gravity.START : gravity;
        params.x = x;
        params.y = y;
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        // A second show, or one with no content view, does nothing.
        if (added || contentView == null) {
            return;
        }
        windowManager.addView(contentView, params);
        added = true;
    }

    public void dismiss() {
        if (!added) {
            return;
        }
        // Removed synchronously, so the view is detached when this returns.
        windowManager.removeViewImmediate(contentView);
        added = false;
    }

    public int getX() {
        return params.x;
    }

    public int getY() {
        return params.y;
    }

    public void setX(int x) {
        params.x = x;
        update();
    }

    public void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        update();
    }

    public void setSize(int width, int height) {
        params.width = width;
        params.height = height;
        update();
    }

    /**
     * Before show the params only change; they are applied when show adds the view.
     */
    private void update() {
        if (added) {
            windowManager.updateViewLayout(contentView, params);
        }
    }
}
