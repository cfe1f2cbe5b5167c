/*
 * Binds the activity's toolbar, list and refresh layout from the inflated view hierarchy by
 * resource id, and clears those fields again on unbind. Utils.findRequiredViewAsType fails when a
 * view is missing or has another type. A layout lacking any of the three ids therefore fails at
 * bind time instead of later.
 */
package info.quanovan.funemo.core.ui.activity.yinhua;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class AnimeMoreActivity_ViewBinding implements Unbinder {
  private AnimeMoreActivity target;

  @UiThread
  public AnimeMoreActivity_ViewBinding(AnimeMoreActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimeMoreActivity target = this.target;
    // target was nulled by the first unbind, so a second call throws here. Nulling target before
    // the fields also keeps a cleared binding from being used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
