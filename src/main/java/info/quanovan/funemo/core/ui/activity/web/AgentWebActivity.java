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
import com.jess.arms.uf40ufb1uf72u938u947u915.u91au940u928u940_2;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.u915u93eu928u942u928u940;
import com.just.agentweb.u915u94du92fu93eu91cu93fu902u917u928;
import com.just.agentweb.u916u940u902u91a;
import com.just.agentweb.u91cu94bu921u93cu93eu917u92fu93e;
import com.just.agentweb.u91cu94bu930u938u947u915u939u94b_2;

import info.quanovan.funemo.core.ui.view.ComponentInjector;
import info.quanovan.funemo.util.NavigationUtils;

/**
 * Hosts an AgentWeb page inside ll_parent; the address and the title come from the "url" and
 * "title" intent extras.
 */
public class AgentWebActivity extends BaseActivity {


    @BindView(2131231277)
    Toolbar toolbar;


    AgentWeb agentWeb;

    @BindView(2131231061)
    LinearLayout ll_parent;

    /**
     * Starts as an empty string, but initData replaces it with the extra, which is null when "url"
     * is absent.
     */
    String url = "";

    @Override
    public void onBackPressed() {
        // The activity finishes only when no AgentWeb exists or the AgentWeb call returns false.
        if (agentWeb == null || !agentWeb.जोरसेक()) {
            finish();
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 2131361828;
    }

    @Override
    protected void onDestroy() {
        // agentWeb is null if the activity is destroyed before initWebView has run.
        if (agentWeb != null) {
            agentWeb.खींचने().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause and resume go to the view reached through कार्ड(), guarded because it may not
        // exist yet.
        super.onPause();
        if (agentWeb != null) {
            agentWeb.कार्ड().जोरसेकहो().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.कार्ड().जोरसेकहो().onResume();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Injection runs before initWebView, which reads the bound ll_parent.
        ComponentInjector.inject(this);
        url = getIntent().getStringExtra("url");
        initWebView(url);
        // The toolbar must be set as the action bar before getSupportActionBar is used, or that
        // call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.u91cu94bu930u938u947u915u939u94b.u91cu94bu930u938u947u915u939u94b.u91cu94bu930u938u947u915u939u94b_2 appComponent) {

    }

    public void initWebView(String url){
        AgentWeb.u91cu94bu930u938u947u915_2 builder = AgentWeb.ऑस्कर(this)
                .गति(ll_parent, new FrameLayout.LayoutParams(-1, -1))
                .जोरसे();
        // ASK is the DefaultWebClient setting to ask the user before another page is opened.
        builder.जोरसेक(DefaultWebClient.OpenOtherPageWays.ASK);
        builder.जोरसे(new u91cu94bu930u938u947u915u939u94b_2() {
                    @Override
                    protected void लेबर(AgentWeb agentWeb) {
                    }

                    @Override
                    public u91cu94bu921u93cu93eu917u92fu93e जोरसे(WebView webView, DownloadListener downloadListener) {
                        // downloads are not supported here, only a failure message is shown
                        super.जोरसे(webView,
                                (String url, String userAgent, String contentDisposition, String mimetype, long contentLength) -> {
                                    NavigationUtils.showError(url,"下载失败!");
                                });
                        return this;
                    }

                    @Override
                    public u915u93eu928u942u928u940 जोरसेक(WebView view) {
                        super.जोरसेक(view);
                        // DOM storage is switched on after the base settings are applied, so the
                        // base setup cannot turn it back off.
                        ཀྱिसेक().setDomStorageEnabled(true);
                        return this;
                    }
                });
        builder.ཀྱिसेक(new u916u940u902u91a() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // The script is run again on every progress change, because the elements
                        // may not exist yet at the earlier steps.
                        if (view == null) {
                            return;
                        }
                        // strip the site's header and share box from the page
                        view.loadUrl("javascript:" +
                                "var headers = document.getElementsByTagName('header');" +
                                "if(headers.length>0){headers[0].remove();}" +

                                "var shareBox = document.getElementsByClassName('share-box');" +
                                "if(shareBox.length>0){shareBox[0].remove();}");
                        // Only the first of the removed header and share box is taken out on each
                        // pass.
                        if (newProgress >= 90) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                });
        builder.चीनी(new u915u94du92fu93eu91cu93fu902u917u928() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        u91au940u928u940_2.जोरसेकहो("onLoadResource:" + url);
                        super.onLoadResource(view, url);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // This logs the activity's url field, not the request's address.
                        u91au940u928u940_2.जोरसेकहो("shouldInterceptRequest:" + url);
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        u91au940u928u940_2.जोरसेकहो("shouldOverrideUrlLoading:" + url);
                        if (url == null) {
                            return false;
                        }
                        // Addresses starting with "intent" or "youku" return false without going
                        // through the default client.
                        if (url.startsWith("intent") || url.startsWith("youku")) {
                            return false;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // WebResourceRequest.getUrl needs API 21, so the log line is skipped below
                        // that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            u91au940u928u940_2.जोरसेकहो("shouldOverrideUrlLoading:" + request.getUrl().toString());
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
        AgentWeb.u92au940u92au941u932u94du938_2 preparedWeb = builder.जोरसेकहो();
        preparedWeb.जोरसेक();
        agentWeb = preparedWeb.जोरसे(url);
        // the page stays hidden until loading has progressed far enough
        agentWeb.कार्ड().जोरसेकहो().setVisibility(View.GONE);
    }
}
