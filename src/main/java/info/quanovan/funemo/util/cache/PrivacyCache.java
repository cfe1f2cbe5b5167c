/*
 * Records whether the privacy agreement was accepted, as AGREE_PRIVACY in the "PERMISSION" store.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class PrivacyCache {

    public static void setAgreed(boolean agree){
        PreferenceHelper.getInstance("PERMISSION").putBoolean("AGREE_PRIVACY", agree);
    }

    public static boolean isAgreed(){
        // An unset key means not agreed.
        return PreferenceHelper.getInstance("PERMISSION").getBoolean("AGREE_PRIVACY", false);
    }



}
