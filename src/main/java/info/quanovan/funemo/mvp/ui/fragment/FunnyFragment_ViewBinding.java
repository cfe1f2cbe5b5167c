/*
 * Connects FunnyFragment's three annotated fields to its views. The constructor looks up the
 * recycler, refresh layout and floating button by id in the given root view and assigns them to
 * the fragment. unbind clears those fields together with the held fragment, and it may be called
 * once only.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class FunnyFragment_ViewBinding implements Unbinder {
  private FunnyFragment target;

  @UiThread
  public FunnyFragment_ViewBinding(FunnyFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of that id and type in source; the quoted field description
    // names the field in the error raised otherwise.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.fab_refresh = Utils.findRequiredViewAsType(source, R.id.fab_refresh, "field 'fab_refresh'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunnyFragment target = this.target;
    // Because target is cleared on the first call, any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released; FunnyFragment's null checks on
    // refreshLayout depend on this.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.fab_refresh = null;
  }
}
