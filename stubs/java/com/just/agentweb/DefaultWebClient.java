// Stand-in for AgentWeb (com.just.agentweb): loads web links in place and opens links of other apps only after asking.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class DefaultWebClient extends android.webkit.WebViewClient {

    /**
     * Only ASK exists here; AgentWeb's enum has more ways, such as DISALLOW.
     */
    public enum OpenOtherPageWays {
        ASK
    }

    private final Activity activity;
    private final OpenOtherPageWays openOtherPageWays;

    DefaultWebClient(Activity activity, OpenOtherPageWays openOtherPageWays) {
        this.activity = activity;
        this.openOtherPageWays = openOtherPageWays;
    }

    /**
     * http and https links load in the WebView. Any other link is handed to the app that takes
     * it, after the user agrees; without a way set, or without such an app, it is dropped.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (openOtherPageWays != OpenOtherPageWays.ASK) {
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return true;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您是否允许打开其他应用?")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", (dialog, which) -> {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .show();
        return true;
    }
}
