// Stand-in for AgentWeb (com.just.agentweb): loads a URL into the WebView, with optional request headers.
package com.just.agentweb;

import java.util.Map;

public interface IUrlLoader {
    void loadUrl(String url, Map<String, String> headers);
}
