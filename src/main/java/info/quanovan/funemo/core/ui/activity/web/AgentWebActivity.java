/*
 * Shows a web page through the AgentWeb library inside ll_parent, under a toolbar titled from the
 * "title" intent extra. initData reads the "url" extra and calls initWebView, which configures
 * settings, a chrome client and a view client, then starts loading with the WebView hidden. The
 * chrome client makes the WebView visible once progress reaches 90 and strips page elements by
 * script on each progress step. The lifecycle overrides share the agentWeb field: they forward
 * pause, resume and destroy to it, and let back navigate web history before the activity finishes.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.LogUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.AbsAgentWebSettings;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.ui.view.ComponentInjector;
import info.quanovan.funemo.util.MessageHelper;

public class AgentWebActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Null until initWebView finishes, which is why every lifecycle override checks it first.
     */
    AgentWeb agentWeb;

    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;

    /**
     * Overwritten in initData by the "url" extra, which is null if the intent lacks it.
     */
    String url = "";

    @Override
    public void onBackPressed() {
        // back() returns false when there is no web history to go back to; only then, or when the
        // web view was never built, does the activity finish.
        if (agentWeb == null || !agentWeb.back()) {
            finish();
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_agent_web;
    }

    @Override
    protected void onDestroy() {
        // The web lifecycle is destroyed before the superclass's own onDestroy runs.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause and resume go to the view reached through getWebCreator(), guarded because it may not
        // exist yet.
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onResume();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Injection runs before initWebView, and the toolbar is set up only after the page has
        // started loading.
        ComponentInjector.inject(this);
        url = getIntent().getStringExtra("url");
        initWebView(url);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // A missing "title" extra gives a null title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    public void initWebView(String url){
        // The web view fills ll_parent (-1 is MATCH_PARENT for both sides) and uses the library's
        // default progress indicator.
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(ll_parent, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator();
        // With ASK, a link that would open another app prompts the user first.
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
        builder.setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    }

                    @Override
                    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                        // downloads are not supported here, only a failure message is shown
                        super.setDownloader(webView,
                                (String url, String userAgent, String contentDisposition, String mimetype, long contentLength) -> {
                                    MessageHelper.showError("下载失败!");
                                });
                        return this;
                    }

                    @Override
                    public IAgentWebSettings toSetting(WebView view) {
                        super.toSetting(view);
                        // DOM storage is enabled after the superclass applies its defaults, so
                        // those defaults cannot switch it back off.
                        getWebSettings().setDomStorageEnabled(true);
                        return this;
                    }
                });
        builder.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // A null view returns early, which skips both the script and the
                        // visibility change.
                        if (view == null) {
                            return;
                        }
                        // strip the site's header and share box from the page
                        view.loadUrl("javascript:" +
                                "var headers = document.getElementsByTagName('header');" +
                                "if(headers.length>0){headers[0].remove();}" +

                                "var shareBox = document.getElementsByClassName('share-box');" +
                                "if(shareBox.length>0){shareBox[0].remove();}");
                        // At progress 85 the page stays hidden; at 90 or 100 it is shown. The
                        // script above runs on every step regardless, and each run removes at most
                        // the first remaining header and share box, so repeated steps can remove
                        // more than one of each.
                        if (newProgress >= 90) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        // The page's title is not applied to the toolbar, which keeps the title
                        // from the intent.
                        super.onReceivedTitle(view, title);
                    }
                });
        builder.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        LogUtils.debugInfo("onLoadResource:" + url);
                        super.onLoadResource(view, url);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        LogUtils.debugInfo("shouldInterceptRequest:" + url);
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils.debugInfo("shouldOverrideUrlLoading:" + url);
                        if (url == null) {
                            return false;
                        }
                        // For URLs starting with intent or youku, returning false skips the
                        // superclass's handling and leaves the WebView to process the load itself;
                        // other non-null URLs go to the superclass.
                        if (url.startsWith("intent") || url.startsWith("youku")) {
                            return false;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // WebResourceRequest.getUrl exists only from API 21, so only the logging
                        // is guarded; the decision itself always goes to the superclass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            LogUtils.debugInfo("shouldOverrideUrlLoading:" + request.getUrl().toString());
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
        // The builder must become a prepared instance and be readied before go() starts loading
        // the URL and returns the AgentWeb the rest of the class uses.
        AgentWeb.PreAgentWeb preparedWeb = builder.createAgentWeb();
        preparedWeb.ready();
        agentWeb = preparedWeb.go(url);
        // the page stays hidden until loading has progressed far enough
        agentWeb.getWebCreator().getWebView().setVisibility(View.GONE);
    }
}
