/*
 * Full-screen popup base whose subclasses supply the layout and the show and hide animators. A
 * translucent mask view is inserted behind that layout and faded in and out together with the
 * subclass animations. showAt toggles: it shows the window and plays the show set, or calls hide
 * when the window is already showing. hide plays the hide set and dismisses only when that set
 * ends, then reports the change. A touch interceptor turns taps outside the window's own area into
 * clicks or a hide.
 */
package info.quanovan.funemo.core.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带动画效果的PopupWindow
 */

public abstract class AnimatedPopupWindow extends PopupWindow {

    /**
     * Set only by the hide animation's listener, so it blocks repeated hide calls while fading out
     * but is never touched by the show animation.
     */
    private boolean animating = false;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private VisibilityListener visibilityListener;

    /**
     * Views that taps outside the window can click; clickableRects holds the screen rectangle of
     * each, matched by index, so both lists must keep the same size and order.
     */
    private List<View> clickableViews = null;
    private List<RectF> clickableRects = new ArrayList<>();

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    protected Context mContext;
    private View maskView;

    public AnimatedPopupWindow(Context context) {
        super(context);
        mContext = context;
        // The subclass layout must be a ViewGroup, because of this cast and the later addView
        // call.
        ViewGroup contentView = (ViewGroup) createContentView(LayoutInflater.from(context));

        maskView = new View(mContext);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(IconPool.getColor(R.color.funemo_popup_mask));
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // Index 0 makes the mask the first child, so it is drawn beneath the subclass children and
        // only receives clicks that miss them.
        contentView.addView(maskView, 0);

        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setAnimationStyle(R.style.AnimatedPopupWindowAnimStyle);
        setTouchInterceptor(new View.OnTouchListener() {

            // Raw screen position of the last ACTION_DOWN, used to tell a tap from a drag.
            float downX = 0, downY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.debugInfo("x:" + motionEvent.getX() + "; y:" + motionEvent.getY());
                if (motionEvent.getX() > 0 && motionEvent.getY() > 0) {
                    // touch inside the popup window area, let it pass
                    return false;
                }

                if (StringUtils.isEmpty(clickableViews)) {
                    return false;
                }

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // For a down at (100, 200) and an up at (110, 215), the offsets 10 and 15
                        // are both under 20, so this counts as a tap and the first matching
                        // rectangle wins.
                        for (int i = 0; i < clickableViews.size(); i++) {
                            // only a tap (little movement since ACTION_DOWN) inside the view's area clicks it
                            if (clickableRects.get(i).contains(motionEvent.getRawX(), motionEvent.getRawY())
                                    && Math.abs(motionEvent.getRawX() - downX) < 20 && Math.abs(motionEvent.getRawY() - downY) < 20) {
                                clickableViews.get(i).performClick();
                                return true;
                            }
                        }
                        // a tap outside every clickable view hides the popup
                        if (Math.abs(motionEvent.getRawX() - downX) < 20 && Math.abs(motionEvent.getRawY() - downY) < 20) {
                            hide();
                        }
                        // falls through: remember the position as on ACTION_DOWN

                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                }
                // Every other outside event, moves included, is consumed here so it does not reach
                // the window.
                return true;
            }
        });
    }

    public void hide() {
        if (animating) {
            return;
        }

        // The set is built once and reused, and getHideAnimators must return a mutable list
        // because the mask fade is appended to it.
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();

            List<Animator> animators = getHideAnimators();
            animators.add(ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f));
            hideAnimator.playTogether(animators);
            hideAnimator.setInterpolator(new FastOutSlowInInterpolator());
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    animating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    // dismiss runs only after the fade completes, so a cancelled animation leaves
                    // the popup shown.
                    dismiss();
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(false);
                    }
                }
            });
        }
        hideAnimator.start();
    }

    public void showAt(View anchorView, int xOffset, int yOffset) {
        if (!isShowing()) {
            // The listener hears about showing before the window is placed, but on hiding it hears
            // only after dismiss.
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
            showAtLocation(anchorView, Gravity.RIGHT, xOffset, yOffset);
            if (showAnimator == null) {
                showAnimator = new AnimatorSet();
                List<Animator> animators = getShowAnimators();
                // With no subclass animators nothing is started, and because showAnimator is
                // already assigned, later shows skip this block and start that empty set.
                if (StringUtils.isEmpty(animators)) {
                    return;
                }
                animators.add(ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f));
                showAnimator.playTogether(animators);
                showAnimator.setInterpolator(new FastOutSlowInInterpolator());
                showAnimator.setDuration(300);
            }
            showAnimator.start();
        } else {
            // Calling showAt on a visible popup hides it, so the same call toggles visibility.
            hide();
        }
    }

    public void show(View anchorView) {
        // Zero offsets place the window by gravity alone.
        showAt(anchorView, 0, 0);
    }


    /**
     * 隐藏动画序列
     */
    public abstract List<Animator> getHideAnimators();

    /**
     * PopupWindow 初始布局
     */
    public abstract View createContentView(LayoutInflater layoutInflater);

    /**
     * 显示动画序列
     */
    public abstract List<Animator> getShowAnimators();
}
