/*
 * Hosts a content view in a floating window and, depending on config.mode, lets the user drag it
 * and animates it after release. The constructor picks the window implementation, sizes and
 * positions it, attaches the content view and hands show() to a FloatShowHelper callback. Touch
 * handling moves the window by raw-pointer deltas and, on release, either slides it back to the
 * configured target (mode 4) or snaps it to the nearer side (mode 3). One shared animator field
 * holds the running animation so that a new touch can cancel it. show() and dismiss() track
 * visibility through the shown and firstShow flags.
 */
package info.quanovan.funemo.core.ui.view.floatUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class DragFloatWindow extends FloatWindowBase {

    /**
     * Shared settings; startAnimation also writes its default interpolator back into this object.
     */
    private FloatWindowManager.FloatConfig config;
    /**
     * The running release animation, or null; startAnimation clears it when the animation ends or
     * is cancelled, since cancel also delivers onAnimationEnd.
     */
    private ValueAnimator animator;

    private boolean shown;
    /**
     * True until the first show() call, which is the only one that calls window.show(); later
     * calls just change the view's visibility.
     */
    private boolean firstShow = true;
    private TimeInterpolator defaultInterpolator;
    private FloatWindow window;

    DragFloatWindow(FloatWindowManager.FloatConfig config) {
        super();
        this.config = config;
        // Mode 0 uses a system overlay on API 25 and above and a toast-based window below that; it
        // gets no drag listener.
        if (config.mode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                window = new SystemFloatWindow(config.context, config.layoutRes);
            } else {
                window = new ToastFloatWindow(config.context);
            }
        } else {
            // Every other mode uses a system overlay and installs the drag listener, although
            // setupTouchListener itself skips mode 1.
            window = new SystemFloatWindow(config.context, config.layoutRes);
            setupTouchListener();
        }
        // Size, gravity with target offset and content view are all set on the window before any
        // show().
        window.setInitialSize(config.width,config.height);
        window.setup(config.gravity, config.targetX, config.targetY);
        window.setContentView(this.config.view);

        // The helper is given the overlay and content views and calls back onShow to display this
        // window; no reference to it is kept here.
        new FloatShowHelper(config.context,config.overlayView, config.contentView, new ShowListener() {
            @Override
            public void onShow() {
                show();
            }
        });
    }

    private void setupTouchListener() {
        // Mode 1 windows get no listener, so they cannot be dragged by this class.
        if (config.mode != 1) {
            getTouchView().setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture state lives in the anonymous listener, so each window has its own.
                float lastRawX, lastRawY;
                int newX, newY;
                float deltaX, deltaY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            // Cancelling on touch-down stops a running release animation from
                            // fighting the new drag.
                            cancelAnimation();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Deltas are measured against the previous event's raw screen
                            // coordinates, which are then reset, so each move shifts the window by
                            // the finger's step; for example a window at x=100 with the finger
                            // going from 400 to 430 moves to x=130.
                            deltaX = event.getRawX() - lastRawX;
                            deltaY = event.getRawY() - lastRawY;
                            newX = (int) (window.getX() + deltaX);
                            newY = (int) (window.getY() + deltaY);
                            window.moveTo(newX, newY);
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Only modes 3 and 4 animate on release; other modes leave the window
                            // where it was dropped.
                            switch (config.mode) {
                                case 4:
                                    // animate back to the configured position
                                    PropertyValuesHolder x = PropertyValuesHolder.ofInt("x", window.getX(), config.targetX);
                                    PropertyValuesHolder y = PropertyValuesHolder.ofInt("y", window.getY(), config.targetY);
                                    // The animator has no target object; both ints are read back
                                    // by property name in the update listener and applied with
                                    // moveTo.
                                    animator = ObjectAnimator.ofPropertyValuesHolder(x, y);
                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int targetX = (int) animation.getAnimatedValue("x");
                                            int targetY = (int) animation.getAnimatedValue("y");
                                            window.moveTo(targetX, targetY);
                                        }
                                    });
                                    startAnimation();
                                    break;
                                case 3:
                                    // snap to the nearer horizontal screen edge
                                    final int xx = window.getX();
                                    int targetX;
                                    // Compares the window's centre with half the screen: with
                                    // screen width 1080 and view width 200, x=300 gives 800 <=
                                    // 1080 and snaps to 0, while x=500 gives 1200 and snaps to
                                    // 880.
                                    if (xx * 2 + v.getWidth() <= FloatWindowUtils.getScreenWidth(config.context)) {
                                        targetX = 0;
                                    } else {
                                        targetX = FloatWindowUtils.getScreenWidth(config.context) - v.getWidth();
                                    }
                                    // Only x is animated; y stays where the drag left it.
                                    animator = ObjectAnimator.ofInt(xx, targetX);
                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int targetX = (int) animation.getAnimatedValue();
                                            window.setX(targetX);
                                        }
                                    });
                                    startAnimation();
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the content view still
                    // receives it.
                    return false;
                }
            });
        }
    }

    private void startAnimation() {
        // When no interpolator was configured, a single lazily built DecelerateInterpolator is
        // stored into config and reused.
        if (config.interpolator == null) {
            if (defaultInterpolator == null) {
                defaultInterpolator = new DecelerateInterpolator();
            }
            config.interpolator = defaultInterpolator;
        }
        animator.setInterpolator(config.interpolator);
        // On end the listeners are stripped and the field nulled, so cancelAnimation and later
        // releases see no stale animator.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
                animator = null;
            }
        });
        animator.setDuration(config.duration).start();
    }

    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public View getTouchView(){
        return config.view;
    }

    @Override
    public FloatWindow getWindow() {
        return window;
    }

    @Override
    public void show() {
        // The first call adds the window; later calls only make the content view visible again,
        // and they return early while it is already shown.
        if (firstShow) {
            window.show();
            firstShow = false;
            shown = true;
        } else {
            if (shown) {
                return;
            }
            getTouchView().setVisibility(View.VISIBLE);
            shown = true;
        }
    }

    @Override
    void dismiss(){
        // A FloatingPlayer content view saves its progress and releases its player before the
        // window is removed.
        if (getTouchView() != null && getTouchView() instanceof FloatingPlayer) {
            ((FloatingPlayer)getTouchView()).releaseAll();
        }
        window.dismiss();
        shown = false;
    }
}
