/*
 * Draws a 270-degree arc that turns while start is true and redraws once per animation frame.
 */
package info.quanovan.funemo.core.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc drawn while content loads.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean start;
    private int angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the theme's colorAccent, falling back to gray when the theme has none.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.GRAY));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 6dp wide, so 12px at density 2.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setStart(boolean start) {
        this.start = start;
        invalidate();
    }

    public void start() {
        start = true;
        invalidate();
    }

    public void startLoading() {
        start();
    }

    /**
     * Stops the spinning; onStopped, when given, runs once it has stopped.
     */
    public void stop(Runnable onStopped) {
        // onStopped runs at once, right after the redraw request, not after any fade.
        start = false;
        invalidate();
        if (onStopped != null) {
            onStopped.run();
        }
    }

    public void stopLoading(Runnable onStopped) {
        stop(onStopped);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = paint.getStrokeWidth();
        // Inset by the full stroke width so the half of the stroke outside the arc's path stays in
        // view; a 100px view at density 2 gets bounds 12..88.
        bounds.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning without posting another frame ends the animation loop.
        if (!start) {
            return;
        }
        canvas.drawArc(bounds, angle, 270, false, paint);
        // 10 degrees per frame, so one full turn takes 36 frames.
        angle = (angle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
