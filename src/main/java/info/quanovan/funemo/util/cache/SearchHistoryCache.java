/*
 * Stores search history as one delimited string under "HISTORY_NEW" in the "search" store. Callers
 * build that string themselves and pass it whole to setHistory.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;
import info.quanovan.funemo.util.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchHistoryCache {

    public static List<String> getHistory(){
        String history = PreferenceHelper.getInstance("search").getString("HISTORY_NEW");
        if (StringUtils.isEmpty(history)) {
            return Collections.emptyList();
        }
        // 历史记录以 @#@ 分隔，最多拆成 10 段
        return Arrays.asList(history.split("@#@", 10));
    }

    public static void setHistory(String history){
        PreferenceHelper.getInstance("search").putString("HISTORY_NEW", history);
    }

    public static void clearHistory(){
        // clear() is called on the whole "search" store, not on HISTORY_NEW alone, and
        // SearchRuleCache keeps its keys in that store too.
        PreferenceHelper.getInstance("search").clear();
    }

}
