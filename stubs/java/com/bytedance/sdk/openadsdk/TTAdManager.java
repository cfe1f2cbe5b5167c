// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): creates the ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
