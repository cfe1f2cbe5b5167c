package com.alipay.sdk.security.config;

/**
 * The gateway field is not final, so assigning it at run time changes the address every later
 * caller reads.
 */
public class ServerConfig {
    /**
     * Production gateway; GatewayUrlUtil picks the dev and sandbox gateways itself.
     */
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";
}
