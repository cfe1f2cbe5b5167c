/*
 * Butter Knife binding for WeekUpdateFragment. The constructor finds recycler_view in the given
 * root view and assigns it to the fragment's field. unbind clears that field and the target, and
 * this may happen only once.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class WeekUpdateFragment_ViewBinding implements Unbinder {

  private WeekUpdateFragment target;

  @UiThread
  public WeekUpdateFragment_ViewBinding(WeekUpdateFragment target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
        "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekUpdateFragment target = this.target;
    // A second unbind call ends here, because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
  }
}
