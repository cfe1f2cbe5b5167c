/*
 * Static helpers that take an AdActionListener; as the bodies stand, each notify method returns
 * without touching the listener and isHandled always returns false.
 */
package info.quanovan.funemo.util.ad;

import android.view.View;

public final class AdHelper {

    public static void notifyMessage(final AdListener.AdActionListener listener, final String message) {
    }

    /**
     * Returns false for every listener, null included.
     */
    public static boolean isHandled(final AdListener.AdActionListener listener) {
        return false;
    }

    public static void notifyFail(final AdListener.AdActionListener listener) {
    }

    public static void notifyView(final AdListener.AdActionListener listener, final View view) {
    }

    public static void notifyClose(final AdListener.AdActionListener listener) {
    }

    public static void notifyExpose(final AdListener.AdActionListener listener) {
    }

}
