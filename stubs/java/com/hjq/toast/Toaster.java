// Stand-in for Toaster (com.hjq.toast.Toaster): shows ToastParams as an android.widget.Toast with the style's view and its @android:id/message text.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {

    private static Application sApplication;
    private static Toast sToast;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(final ToastParams params) {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (params == null || TextUtils.isEmpty(params.text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(params));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        Toast toast;
        if (params.style == null) {
            toast = Toast.makeText(sApplication, params.text, params.duration);
        } else {
            View view = params.style.createView(sApplication);
            TextView messageView = view.findViewById(android.R.id.message);
            if (messageView == null) {
                throw new IllegalArgumentException("The toast layout must contain a TextView with id @android:id/message");
            }
            messageView.setText(params.text);
            toast = new Toast(sApplication);
            toast.setView(view);
            toast.setGravity(params.style.getGravity(), params.style.getXOffset(), params.style.getYOffset());
        }
        toast.setDuration(params.duration);
        toast.show();
        sToast = toast;
    }
}
