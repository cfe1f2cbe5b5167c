/*
 * Fills recyclerView and refreshLayout on a HomeChildFragment from the given root view, failing if
 * either id is missing or has the wrong view type. unbind sets both fields back to null.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class HomeChildFragment_ViewBinding implements Unbinder {
  private HomeChildFragment target;

  @UiThread
  public HomeChildFragment_ViewBinding(HomeChildFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChildFragment target = this.target;
    // unbind works once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
