package com.alipay.sdk.security.rsa;

import android.util.Base64;

public class Base64Coder {

    /**
     * Decodes standard Base64 text; line breaks and other whitespace in it are skipped.
     */
    public static byte[] decode(String data) {
        // Malformed input, such as bad padding, makes Base64.decode throw
        // IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
