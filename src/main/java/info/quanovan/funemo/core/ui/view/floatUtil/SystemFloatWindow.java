package info.quanovan.funemo.core.ui.view.floatUtil;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Overlay window; needs the "draw over other apps" permission (see FloatWindowUtils.canDrawOverlays).
 * Without a content view, the layout layoutRes is inflated when shown.
 */
public class SystemFloatWindow extends FloatWindow {

    private final int layoutRes;

    SystemFloatWindow(Context context, int layoutRes) {
        // From Android O overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used on older
        // releases.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        this.layoutRes = layoutRes;
    }

    @Override
    public void show() {
        // Inflates at most once. A view that was set, or inflated by an earlier show, is kept. A
        // layoutRes of 0 means no layout.
        if (contentView == null && layoutRes != 0) {
            contentView = FloatWindowUtils.inflate(context, layoutRes);
        }
        super.show();
    }
}
