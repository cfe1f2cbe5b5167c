/*
 * Tracks each gesture from its down point. Once a move passes the touch slop and leans more
 * horizontal than vertical, it stops intercepting for the rest of that gesture so that children
 * keep receiving it. Every other event goes to SwipeRefreshLayout's own handling, and the flag is
 * reset on down, up and cancel.
 */
package info.quanovan.funemo.core.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 *  解决与ViewPager的滑动冲突
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float initialX;
    private float initialY;
    private final int touchSlop;
    private boolean isHorizontal;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum travel in pixels before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                initialX = event.getX();
                isHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, every later move skips the distance check.
                if (isHorizontal) {//如果滑动的是水平方向
                    return false;
                } else {
                    float dy = event.getY();
                    float dx = event.getX();
                    float xDiff = Math.abs(dx - initialX);
                    float yDiff = Math.abs(dy - initialY);
                    //判断是否水平方向滑动
                    if ((xDiff > touchSlop) && (xDiff > yDiff)) {
                        isHorizontal = true;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
