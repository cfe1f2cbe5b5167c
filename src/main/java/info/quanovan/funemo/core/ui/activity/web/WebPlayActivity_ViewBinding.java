/*
 * Binds WebPlayActivity's three view fields to views found by id in the source view, and clears
 * them again on unbind.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.ui.view.RotateLoading;

public class WebPlayActivity_ViewBinding implements Unbinder {
  private WebPlayActivity target;

  @UiThread
  public WebPlayActivity_ViewBinding(WebPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.fl_parent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'fl_parent'", FrameLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rotateloading = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'rotateloading'", RotateLoading.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPlayActivity target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_parent = null;
    target.iv_back = null;
    target.rotateloading = null;
  }
}
