/*
 * Fills WebActivity's mToolBar, mWebView and progressBar from the layout by resource id, throwing
 * if any view is missing or of another type; unbind nulls all three and throws if called a second
 * time.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import info.quanovan.funemo.R;

public class WebActivity_ViewBinding implements Unbinder {

    private WebActivity target;


    @UiThread
    public WebActivity_ViewBinding(WebActivity webActivity, View view) {
        this.target = webActivity;

        webActivity.mToolBar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        webActivity.mWebView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'mWebView'", WebView.class);
        webActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity webActivity = target;
        if (webActivity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        webActivity.mToolBar = null;
        // WebActivity's onDestroy tears the web view down only while mWebView is non-null, so
        // unbinding must come after that teardown for it to run.
        webActivity.mWebView = null;
        webActivity.progressBar = null;
    }
}
