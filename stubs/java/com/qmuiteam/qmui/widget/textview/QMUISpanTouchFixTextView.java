// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView): routes touches on QMUITouchableSpan to the span, with its pressed state, and leaves other touches to the parent.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class QMUISpanTouchFixTextView extends AppCompatTextView {

    private QMUITouchableSpan mPressedSpan;

    public QMUISpanTouchFixTextView(Context context) {
        this(context, null);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spanned)) {
            return super.onTouchEvent(event);
        }
        QMUITouchableSpan span = findSpan(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (span == null) {
                    return false;
                }
                setPressedSpan(span);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedSpan != null && span != mPressedSpan) {
                    setPressedSpan(null);
                }
                return true;
            case MotionEvent.ACTION_UP:
                QMUITouchableSpan pressed = mPressedSpan;
                setPressedSpan(null);
                if (pressed != null && span == pressed) {
                    pressed.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressedSpan(null);
                return true;
            default:
                return true;
        }
    }

    private void setPressedSpan(QMUITouchableSpan span) {
        if (mPressedSpan != null) {
            mPressedSpan.setPressed(false);
        }
        mPressedSpan = span;
        if (span != null) {
            span.setPressed(true);
        }
        invalidate();
    }

    private QMUITouchableSpan findSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        QMUITouchableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, QMUITouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
