/*
 * Keeps one process-wide CookieManager that accepts cookies only from the server a request went
 * to, and install() makes it the JVM default handler.
 */
package info.quanovan.funemo.util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;

public class CookieHelper {

    private final static CookieManager cookieManager;

    static {
        new UUID(-1301668207276963122L, -6645017420763422227L);
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public static void install() {
        // Make our cookie manager the system default handler if it isn't already.
        CookieHandler systemHandler = CookieHandler.getDefault();
        // The reference check makes repeat install calls leave the default handler alone.
        if (systemHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }
}
