/*
 * Saves and loads search filters and search rules as Gson JSON under two keys, "filters" and
 * "search_rule", of the "search" store. SearchHistoryCache also uses that store and issues its
 * clear call on it.
 */
package info.quanovan.funemo.util.cache;

import com.google.gson.reflect.TypeToken;

import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.PreferenceHelper;

import java.util.List;

public class SearchRuleCache {

    public static List<String> getFilters() {
        // The fallback "[]" parses to an empty list, so an unset key never yields null.
        String filter = PreferenceHelper.getInstance("search").getString("filters", "[]");
        return Utils.getGson().fromJson(filter,
                new TypeToken<List<String>>() {
                }.getType());
    }

    public static void saveSearchRules(List<SearchRule> searchRules){
        PreferenceHelper.getInstance("search").putString("search_rule", Utils.getGson().toJson(searchRules));
    }

    public static List<SearchRule> getSearchRules(){
        // When unset, the fallback is a one-element list whose single rule has an empty host and
        // api set to true.
        String searchRuleJson = PreferenceHelper.getInstance("search").getString("search_rule",
                "[{ \"type\": \"PANGCHI\", \"name\": \"胖次\", \"host\": \"\", \"api\": true }]");
        return Utils.getGson().fromJson(searchRuleJson, new TypeToken<List<SearchRule>>() {
        }.getType());
    }

    public static void saveFilters(List<String> filters) {
        PreferenceHelper.getInstance("search").putString("filters", Utils.getGson().toJson(filters));
    }

}
