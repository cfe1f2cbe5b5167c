package com.alipay.sdk.identifier.openid;

import android.content.Context;
import android.content.pm.PackageManager;

public class OuidProvider {

    /**
     * Holder keeps the one shared instance, built when Holder is first touched.
     */
    public static class Holder {
        public static final OuidProvider INSTANCE = new OuidProvider();
    }

    /**
     * Whether the device carries the open-ID service that IOpenId talks to.
     */
    public boolean load(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Only whether the package is installed matters; flags 0 asks for no extra data, and a
            // missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The values live in the vendor's open-ID service, which is never bound here, so no key has
     * one.
     */
    public String getValue(Context context, String key) {
        return null;
    }
}
