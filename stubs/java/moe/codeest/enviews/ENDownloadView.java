// Stand-in for ENViews (moe.codeest.enviews.ENDownloadView): a round download indicator with an arrow.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(0x33FFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Back to the idle state: an empty ring with the arrow.
     */
    public void reset() {
        // This stub keeps no download progress or animation, so reset only redraws the fixed ring
        // and arrow, whereas ENDownloadView also clears its progress.
        clearAnimation();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 16f;
        mBgPaint.setStrokeWidth(stroke);
        mPaint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(mRect, mBgPaint);
        float arrow = radius / 2f;
        canvas.drawLine(cx, cy - arrow, cx, cy + arrow, mPaint);
        canvas.drawLine(cx - arrow / 2f, cy + arrow / 2f, cx, cy + arrow, mPaint);
        canvas.drawLine(cx + arrow / 2f, cy + arrow / 2f, cx, cy + arrow, mPaint);
    }
}
