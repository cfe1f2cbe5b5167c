/*
 * Creates one IdentifierService lazily through OpenIdFactory. It then offers a synchronized lookup
 * that checks the caller, initializes once and turns service failures into null.
 */
package com.alipay.sdk.identifier.api;

import android.content.Context;
import android.os.Looper;

import com.alipay.sdk.deviceid.impl.OpenIdFactory;

public class OpenIdHelper {
    public static IdentifierService service;
    public static boolean initialized;

    public static void init(Context context) {
        // This is a double-checked guard. The initialized flag stops creation from being retried
        // even when the factory returned null, so a null service stays null.
        if (service == null && !initialized) {
            synchronized (OpenIdHelper.class) {
                if (service == null && !initialized) {
                    service = OpenIdFactory.create(context);
                    initialized = true;
                }
            }
        }
    }

    public static synchronized String getOpenId(Context context) {
        String openId = null;
        if (context == null) {
            throw new RuntimeException("Context is null");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        } else {
            init(context);
            // If init left the service null, null is returned without any call.
            if (service != null) {
                try {
                    openId = service.getIdentifier(context);
                } catch (Exception e) {
                    // any failure yields null
                }
            }
            return openId;
        }
    }
}
