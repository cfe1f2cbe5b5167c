/*
 * Flags video URLs that are empty or exactly match a fixed list of known unplayable addresses.
 */
package info.quanovan.funemo.util;

import com.jess.arms.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrorVideoUtil {
    private static List<String> errorUrls = new ArrayList<String>() {
        {
            add("https://data.video.iqiyi.com/v.mp4");
            add("https://yun.ssberry.com/mp4hls/api.php");
        }
    };

    public static boolean isErrorUrl(String url) {
        if (StringUtils.isEmpty(url)) return true;
        // List.contains compares with equals, so a URL that differs only by query string or case
        // is not flagged.
        if (errorUrls.contains(url)) {
            LogUtils.debugInfo("error video url: " + url);
            return true;
        }
        return false;
    }
}
