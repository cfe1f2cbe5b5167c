/*
 * Stores one long per caller-chosen key in the "srvdaq" store.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class ServerTimeCache {

    public static void setServerTime(String key, Long time){
        PreferenceHelper.getInstance("srvdaq").putLong(key, time);
    }

    public static Long getServerTime(String key){
        // Unset keys return 0, boxed into a Long.
        return PreferenceHelper.getInstance("srvdaq").getLong(key,0L);
    }



}
