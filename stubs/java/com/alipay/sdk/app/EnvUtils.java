// Stand-in for the Alipay SDK (com.alipay.sdk.app): the environment is always production.
package com.alipay.sdk.app;

public final class EnvUtils {

    private EnvUtils() {
    }

    public static boolean isDevEnv() {
        return false;
    }

    public static boolean isSandboxEnv() {
        return false;
    }
}
