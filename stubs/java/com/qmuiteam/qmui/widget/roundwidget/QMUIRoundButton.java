// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton): a button on a rounded, bordered background that dims while pressed or disabled.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

public class QMUIRoundButton extends AppCompatButton {

    private final GradientDrawable mBackground = new GradientDrawable();
    private final int mBorderWidth;

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The border is a fixed 1dp in the text colour on a clear fill; the qmui_ XML attributes
        // for colours, border and radius are not read, unlike QMUI.
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mBackground.setColor(Color.TRANSPARENT);
        mBackground.setStroke(mBorderWidth, getCurrentTextColor());
        setBackground(mBackground);
        setMinWidth(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinimumHeight(0);
        setAllCaps(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackground.setCornerRadius(Math.min(w, h) / 2f);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mBackground != null) {
            mBackground.setStroke(mBorderWidth, getCurrentTextColor());
        }
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
