/*
 * Saves one int logo id in the default preference instance; getLogo returns 0 if none was saved.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

/**
 * logo缓存
 */
public class LogoCache {

    public static void saveLogo(int logo){
        PreferenceHelper.getInstance().putInt("logo", logo);
    }

    public static int getLogo(){
        return PreferenceHelper.getInstance().getInt("logo", 0);
    }
}
