/*
 * Guards OUID access behind a one-time init: init stores the provider's load result in shared
 * FlagHolder fields, and both getters throw RuntimeException until that has happened.
 */
package com.alipay.sdk.device;

import android.content.Context;

import com.alipay.sdk.identifier.openid.FlagHolder;
import com.alipay.sdk.identifier.openid.OuidProvider;

public class OuidHelper {
    public static String getOuid(Context context) {
        if (FlagHolder.initialized) {
            return OuidProvider.Holder.INSTANCE.getValue(context.getApplicationContext(), "OUID");
        } else {
            throw new RuntimeException("SDK Need Init First!");
        }
    }

    public static void init(Context context) {
        FlagHolder.ouid = OuidProvider.Holder.INSTANCE.load(context.getApplicationContext());
        // Set only after load returns, so if load throws the flag stays false and both getters
        // keep refusing.
        FlagHolder.initialized = true;
    }

    public static boolean getCachedOuid() {
        if (FlagHolder.initialized) {
            return FlagHolder.ouid;
        } else {
            throw new RuntimeException("SDK Need Init First!");
        }
    }
}
