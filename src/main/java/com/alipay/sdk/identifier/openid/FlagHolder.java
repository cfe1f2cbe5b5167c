/*
 * Shared static flags with no logic; each starts out false.
 */
package com.alipay.sdk.identifier.openid;

public class FlagHolder {
    public static boolean initialized;
    public static boolean supported;
    public static boolean ouid;
}
