// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.QMUILoadingView): a spinner of fading spokes turned by an animator.
package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class QMUILoadingView extends View {

    private static final int LINE_COUNT = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    /**
     * The colour is fixed grey here, while QMUI takes it from attributes and lets setColor change
     * it.
     */
    private final int mColor = Color.GRAY;
    private int mStep;
    private ValueAnimator mAnimator;

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size is always 32dp and attributes are ignored, while QMUI reads the size from
        // attributes and offers setSize.
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
            mAnimator.setDuration(600);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mStep = (int) animation.getAnimatedValue();
                invalidate();
            });
        }
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float center = size / 2f;
        float lineWidth = size / 12f;
        mPaint.setStrokeWidth(lineWidth);
        int saveCount = canvas.save();
        canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        for (int i = 0; i < LINE_COUNT; i++) {
            int age = (mStep - i + LINE_COUNT) % LINE_COUNT;
            mPaint.setColor(mColor);
            mPaint.setAlpha(255 - age * 200 / LINE_COUNT);
            canvas.save();
            canvas.rotate(i * 360f / LINE_COUNT, center, center);
            canvas.drawLine(center, lineWidth, center, center / 2f, mPaint);
            canvas.restore();
        }
        canvas.restoreToCount(saveCount);
    }
}
