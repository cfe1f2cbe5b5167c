/*
 * Shows the page named by the "url" intent extra in a plain WebView under a toolbar whose back
 * arrow finishes the activity. initData sets up the toolbar, passes the view to the setupWebView
 * hook, which is empty here, starts an indeterminate progress bar and loads the page. onDestroy
 * disposes the optional observer and then tears down the WebView.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;

public class WebActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Optional observer disposed in onDestroy; nothing in this class creates it.
     */
    ApiErrorObserver<Long> observer;


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    private void disposeObserver() {
        if (observer != null) {
            if (!observer.isDisposed()) {
                observer.dispose();
                observer = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop loading, switch JavaScript off, drop history and child views, then
        // destroy. The field is nulled so no later call reaches the destroyed view.
        disposeObserver();
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> {
            finish();
        });
        setupWebView(mWebView);
        // The bar only spins; nothing here reports real progress or hides it.
        progressBar.setIndeterminate(true);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    public void setupWebView(WebView webView) {

    }
}
