// Stand-in for QMUI 1.x (com.qmuiteam.qmui.util.QMUIViewHelper): view position and animation helpers.
package com.qmuiteam.qmui.util;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class QMUIViewHelper {

    /**
     * The view's bounds in screen coordinates.
     */
    public static Rect calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static void fadeIn(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
