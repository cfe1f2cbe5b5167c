// Stand-in for AgentWeb (com.just.agentweb): tears down the WebView with its host.
package com.just.agentweb;

public interface WebLifeCycle {
    void onDestroy();
}
