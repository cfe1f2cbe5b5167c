/*
 * Binds AgentWebActivity's ll_parent container and toolbar from the layout when constructed,
 * throwing if either id is missing or of the wrong type, and nulls both fields on unbind.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import info.quanovan.funemo.R;

public class AgentWebActivity_ViewBinding implements Unbinder {

    private AgentWebActivity target;


    @UiThread
    public AgentWebActivity_ViewBinding(AgentWebActivity agentWebActivity, View view) {
        this.target = agentWebActivity;

        agentWebActivity.ll_parent = Utils.findRequiredViewAsType(view, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
        agentWebActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        AgentWebActivity agentWebActivity = target;
        // A second unbind throws because the first call cleared target. After unbinding, ll_parent
        // and toolbar are null, so initData or initWebView would fail if run again.
        if (agentWebActivity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        agentWebActivity.ll_parent = null;
        agentWebActivity.toolbar = null;
    }
}
