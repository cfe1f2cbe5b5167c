/*
 * Square image view for the grid cells.
 */
package info.quanovan.funemo.mvp.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view whose height always equals its width.
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec measures the view under the same constraint
        // both ways, so 120px wide gives 120px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
