/*
 * GridLayoutManager that passes three of the parent's constructors straight through and turns off
 * predictive item animations.
 */
package info.quanovan.funemo.core.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class NpaGridLayoutManager extends GridLayoutManager {

  public NpaGridLayoutManager(Context context, int spanCount,
      int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  public NpaGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Returning false tells RecyclerView not to run predictive animations for this grid during
   * adapter changes.
   */
  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }
}
