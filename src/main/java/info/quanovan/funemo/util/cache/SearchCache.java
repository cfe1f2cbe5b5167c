/*
 * Keeps search-related strings in the default preference instance; getSearchCode returns an empty
 * string until saveSearchCode runs, and the zhikouling value is only written here.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class SearchCache {

    public static void saveZhikouling(String zhikouling){
        PreferenceHelper.getInstance().putString("zhikouling", zhikouling);
    }

    public static void saveSearchCode(String code){
        PreferenceHelper.getInstance().putString("searchCode", code);
    }

    public static String getSearchCode(){
        return PreferenceHelper.getInstance().getString("searchCode", "");
    }
}
