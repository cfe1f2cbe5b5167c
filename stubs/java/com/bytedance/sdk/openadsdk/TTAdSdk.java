// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): init reports failure, the ad manager hands out loaders that find no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.fail(1, "ad sdk not available");
        }
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface InitCallback {

        void success();

        void fail(int code, String msg);
    }
}
