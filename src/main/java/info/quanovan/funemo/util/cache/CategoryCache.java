/*
 * Stores one int main-type choice under the "category" store; getMainType returns 0 until
 * saveMainType has been called.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class CategoryCache {

    public static void saveMainType(int type){
        PreferenceHelper.getInstance("category").putInt("MAIN_TYPE_ANIME", type);
    }

    public static int getMainType(){
        return PreferenceHelper.getInstance("category").getInt("MAIN_TYPE_ANIME", 0);
    }
}
