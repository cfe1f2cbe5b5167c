/*
 * Binds WebV's toolbar and ll_parent from the given root view. It fails if either id is missing or
 * has the wrong type. unbind clears both fields and forgets the target.
 */
package info.quanovan.funemo.core.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class WebV_ViewBinding implements Unbinder {
  private WebV target;

  @UiThread
  public WebV_ViewBinding(WebV target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebV target = this.target;
    // Clearing target below makes a second unbind call throw here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ll_parent = null;
  }
}
