/*
 * Connects DownloadFragment's two view fields to the views with matching ids in its inflated
 * layout, and disconnects them on unbind. A missing view, or one of the wrong type, fails at bind
 * time. unbind may run once; a second call throws IllegalStateException.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.CustomRecyclerView;

public class DownloadFragment_ViewBinding implements Unbinder {
    private DownloadFragment target;

    @UiThread
    public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CustomRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's late callbacks check these fields for null, and nulling them here is how
        // those callbacks detect that the view is gone.
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
