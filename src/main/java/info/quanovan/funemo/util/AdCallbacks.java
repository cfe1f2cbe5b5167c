/*
 * Turns each ad event into one debug line through Logger, naming the event, plus the code for
 * errors, and printing the callback with its toString. Nothing is forwarded or stored.
 */
package info.quanovan.funemo.util;

/**
 * Records the events a GdtAdHelper.AdCallback receives.
 */
public class AdCallbacks {

    public static void close(GdtAdHelper.AdCallback callback) {
        Logger.d("ad closed: " + callback);
    }

    public static void show(GdtAdHelper.AdCallback callback) {
        Logger.d("ad shown: " + callback);
    }

    public static void error(GdtAdHelper.AdCallback callback, String code) {
        Logger.d("ad error " + code + ": " + callback);
    }

    public static void skip(GdtAdHelper.AdCallback callback) {
        Logger.d("ad skipped: " + callback);
    }

    public static void complete(GdtAdHelper.AdCallback callback) {
        Logger.d("ad completed: " + callback);
    }
}
