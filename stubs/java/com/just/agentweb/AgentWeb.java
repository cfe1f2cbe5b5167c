// Stand-in for AgentWeb (com.just.agentweb): an android.webkit.WebView added to a parent view, with a progress line, settings, clients, back navigation and URL loading.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    private final Activity activity;
    private final ViewGroup parent;
    private final int index;
    private final ViewGroup.LayoutParams layoutParams;
    private final boolean useIndicator;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private final AbsAgentWebSettings webSettings;
    private final WebChromeClient webChromeClient;
    private final WebViewClient webViewClient;
    private WebView webView;

    private AgentWeb(CommonBuilder builder) {
        this.activity = builder.activity;
        this.parent = builder.parent;
        this.index = builder.index;
        this.layoutParams = builder.layoutParams;
        this.useIndicator = builder.useIndicator;
        this.openOtherPageWays = builder.openOtherPageWays;
        this.webSettings = builder.webSettings;
        this.webChromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        this.webViewClient = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb ready() {
        if (webView != null) {
            return this;
        }
        webView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (useIndicator) {
            // The stub shows a plain horizontal ProgressBar as the indicator, while AgentWeb draws
            // its own WebIndicator view.
            ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setBackgroundColor(Color.TRANSPARENT);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height));
            webChromeClient.indicator = indicator;
        }
        if (index < 0) {
            parent.addView(frame, layoutParams);
        } else {
            parent.addView(frame, index, layoutParams);
        }
        AbsAgentWebSettings settings = webSettings != null ? webSettings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.bindAgentWebSupport(this);
        settings.toSetting(webView);
        settings.setDownloader(webView, null);
        webViewClient.defaultClient = new DefaultWebClient(activity, openOtherPageWays);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        return this;
    }

    /**
     * Goes back in the page history; false when there is nothing to go back to.
     */
    public boolean back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The lifecycle returned here only stops, detaches and destroys the WebView, while AgentWeb's
     * WebLifeCycle also has onPause and onResume.
     */
    public WebLifeCycle getWebLifeCycle() {
        return () -> {
            if (webView == null) {
                return;
            }
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        };
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /**
     * This loader offers only loading a URL with optional headers, while AgentWeb's IUrlLoader
     * also reloads, stops loading and loads data.
     */
    public IUrlLoader getUrlLoader() {
        return (url, headers) -> {
            if (webView == null || TextUtils.isEmpty(url)) {
                return;
            }
            if (headers == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, headers);
            }
        };
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, -1, layoutParams));
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, index, layoutParams));
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.useIndicator = true;
            return builder;
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final int index;
        private final ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private AbsAgentWebSettings webSettings;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;

        CommonBuilder(Activity activity, ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(AbsAgentWebSettings webSettings) {
            this.webSettings = webSettings;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            agentWeb.ready();
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.ready();
            agentWeb.getUrlLoader().loadUrl(url, null);
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb.ready();
        }
    }
}
