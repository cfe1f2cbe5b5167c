// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): how an ad slot is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
