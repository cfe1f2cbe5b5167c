package info.quanovan.funemo.core.ui.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the toolbar, WebView and ProgressBar into WebActivity; each lookup throws if the view is
 * missing or has the wrong type.
 */
public class WebActivity_ViewBinding implements Unbinder {

    private WebActivity target;


    @UiThread
    public WebActivity_ViewBinding(WebActivity webActivity, View view) {
        this.target = webActivity;

        webActivity.mToolBar = Utils.findRequiredViewAsType(view, 2131231277, "field 'mToolBar'", Toolbar.class);
        webActivity.mWebView = Utils.findRequiredViewAsType(view, 2131231429, "field 'mWebView'", WebView.class);
        webActivity.progressBar = Utils.findRequiredViewAsType(view, 2131231134, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity webActivity = target;
        // A second unbind throws instead of clearing the fields again.
        if (webActivity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        webActivity.mToolBar = null;
        webActivity.mWebView = null;
        webActivity.progressBar = null;
    }
}
