package com.alipay.sdk.deviceid.impl;

import android.content.Context;

import com.alipay.sdk.identifier.api.IdentifierService;
import com.alipay.sdk.identifier.openid.OuidProvider;

public class OpenIdFactory {

    /**
     * A service only when the device carries the open-ID service; null otherwise, which
     * OpenIdHelper keeps as "no identifier".
     */
    public static IdentifierService create(Context context) {
        if (!OuidProvider.Holder.INSTANCE.load(context)) {
            return null;
        }
        return new IdentifierService() {
            @Override
            public String getIdentifier(Context ctx) {
                // Reads the value again on every call, using the context passed then rather than
                // the one given to create.
                return OuidProvider.Holder.INSTANCE.getValue(ctx, "OUID");
            }
        };
    }
}
