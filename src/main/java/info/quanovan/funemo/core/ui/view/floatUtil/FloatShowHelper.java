package info.quanovan.funemo.core.ui.view.floatUtil;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Calls the listener once the screen behind the window has drawn: after the next layout pass of
 * contentView (else overlayView) when it is on screen, otherwise on the next main-loop turn.
 */
class FloatShowHelper {

    FloatShowHelper(Context context, View overlayView, View contentView, ShowListener listener) {
        // contentView takes precedence; overlayView is used only when contentView is null.
        View anchor = contentView != null ? contentView : overlayView;
        if (anchor != null && ViewCompat.isAttachedToWindow(anchor)) {
            anchor.post(listener::onShow);
        } else {
            // An unattached view holds posted actions until it attaches, so the main looper is
            // used instead.
            new Handler(context.getMainLooper()).post(listener::onShow);
        }
    }
}
