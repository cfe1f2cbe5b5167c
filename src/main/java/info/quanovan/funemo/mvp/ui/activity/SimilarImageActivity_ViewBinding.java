/*
 * Links SimilarImageActivity's toolbar, recycler view and refresh layout to views found by id in
 * the inflated layout, failing if any is missing or of another type. unbind nulls them and clears
 * target, and a second unbind throws; this is why the activity's load callbacks check
 * refreshLayout for null.
 */
package info.quanovan.funemo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.CustomRecyclerView;

public class SimilarImageActivity_ViewBinding implements Unbinder {
  private SimilarImageActivity target;

  @UiThread
  public SimilarImageActivity_ViewBinding(SimilarImageActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CustomRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimilarImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of running a second
    // time.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
