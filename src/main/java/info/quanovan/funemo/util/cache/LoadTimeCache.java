/*
 * Records the wall-clock time of the last request load in the "LOAD" store; getLoadTime returns 0
 * until markLoadTime has run.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class LoadTimeCache {

    public static void markLoadTime(){
        PreferenceHelper.getInstance("LOAD").putLong("REQUEST_LOAD_TIME", System.currentTimeMillis());
    }

    public static long getLoadTime(){
        return PreferenceHelper.getInstance("LOAD").getLong("REQUEST_LOAD_TIME",0L);
    }
}
