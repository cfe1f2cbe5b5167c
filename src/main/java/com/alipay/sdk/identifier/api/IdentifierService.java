/*
 * Contract for a source that returns an identifier string from a Context.
 */
package com.alipay.sdk.identifier.api;

import android.content.Context;

public interface IdentifierService {
    String getIdentifier(Context context);
}
