/*
 * Picks the mobile gateway URL for requests: the dev environment flag is checked first, then the
 * sandbox flag, and otherwise the value held in ServerConfig.gatewayUrl is returned.
 */
package com.alipay.sdk.m.u;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.security.config.ServerConfig;

public class GatewayUrlUtil {
   
    public static String getGatewayUrl(Context context) {
        String gatewayUrl;
        // Order matters here: if both the dev and sandbox flags were set, the dev URL would win.
        if (EnvUtils.isDevEnv()) {
            gatewayUrl = "https://mobilegw.alipaydev.com/mgw.htm";
        } else if (EnvUtils.isSandboxEnv()) {
            gatewayUrl = "https://mobilegw.dl.alipaydev.com/mgw.htm";
        } else if (context == null) {
            gatewayUrl = ServerConfig.gatewayUrl;
        } else {
            gatewayUrl = ServerConfig.gatewayUrl;
            if (TextUtils.isEmpty(gatewayUrl)) {
                gatewayUrl = ServerConfig.gatewayUrl;
            }
        }
        return gatewayUrl;
    }
}
