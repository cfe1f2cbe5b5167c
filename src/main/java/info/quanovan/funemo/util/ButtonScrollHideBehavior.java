/*
 * Slides a FloatingActionButton out of view while the CoordinatorLayout's content scrolls down,
 * and back in when it scrolls up. It reacts only to vertical nested scrolls.
 */
package info.quanovan.funemo.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ButtonScrollHideBehavior extends FloatingActionButton.Behavior {
    /**
     * This two-argument constructor lets the behavior be attached through a layout XML behavior
     * attribute.
     */
    public ButtonScrollHideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hide(FloatingActionButton view) {
        // Moving by height plus bottom margin puts the button fully below its resting spot; a 56px
        // button with a 16px margin moves 72px down.
        int offset = ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
        view.animate()
                .translationY(view.getHeight() + offset)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    private void show(FloatingActionButton view) {
        view.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Because the test is exact equality, a nested scroll reporting both axes is not followed.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }


    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Only consumed vertical distance counts; a dyConsumed of zero, as at a list edge, leaves
        // the button where it is.
        if (dyConsumed > 0) {
            hide(child);
        } else if (dyConsumed < 0) {
            show(child);
        }

    }
}
