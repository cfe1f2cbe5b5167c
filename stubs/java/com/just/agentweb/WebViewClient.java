// Stand-in for AgentWeb (com.just.agentweb): view client whose default URL handling goes to DefaultWebClient.
package com.just.agentweb;

import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    DefaultWebClient defaultClient;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (defaultClient != null) {
            return defaultClient.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
