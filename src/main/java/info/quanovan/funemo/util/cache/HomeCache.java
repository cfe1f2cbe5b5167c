/*
 * Holds home-screen settings: the ordered list of source labels, stored as Gson JSON with a
 * built-in default, the chosen schedule type and a data source string. getSourceName maps a video
 * URL to a display label by prefix, and isReadPage checks a link against the host list loaded
 * through AppConfigCache. Most values go through the default PreferenceHelper instance, while the
 * schedule type lives in the "dataSource" store.
 */
package info.quanovan.funemo.util.cache;

import com.google.gson.reflect.TypeToken;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.PreferenceHelper;
import info.quanovan.funemo.util.StringUtils;

import java.util.List;

public class HomeCache {
    /**
     * JSON array of seven labels, used both as the fallback list and as the length reference in
     * getItems.
     */
    public static String defaultItems = "[\"嘀哩哩\",\"樱花\",\"嘀咪\",\"剧迷\",\"现充\",\"LIB\",\"超清\"]";

    public static void saveItems(List<String> list){
        PreferenceHelper.getInstance().putString("homeItems", Utils.getGson().toJson(list));
    }

    public static List<String> getItems(){
       String itemStr = PreferenceHelper.getInstance().getString("homeItems", defaultItems);
       // 长度与默认值不同时使用默认列表
       if (itemStr.length() != defaultItems.length()){
           itemStr = defaultItems;
       }

        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime, so Gson
        // builds a list of strings.
        return Utils.getGson().fromJson(itemStr,new TypeToken<List<String>>(){}.getType());
    }


    /**
     * Prefixes are tested top to bottom and the first match wins, so a prefix that begins another
     * prefix must stay above it. A URL that matches none gets the same label as the first branch.
     */
    public static String getSourceName(String url){
        // A null or empty URL gets the "unknown" label instead of the fallback label.
        if (StringUtils.isEmpty(url)){
            return "未知";
        }
        if (url.startsWith(Api.SAKURA_URL) || url.startsWith(Api.SAKURA_URL_2)){
            return "樱花";
        }else if (url.startsWith(Api.DILIDILI_URL) || url.startsWith(Api.DILIDILI_URL_2)){
            return "嘀哩哩";
        }else if (url.startsWith(Api.DIMI_URL) || url.startsWith(Api.DIMI_URL_2) || url.startsWith(Api.DIMI_URL_3) || url.startsWith(Api.DIMI_URL_4)){
            return "嘀咪";
        }else if (url.startsWith(Api.JISU_URL) || url.startsWith(Api.JISU_URL_2)){
            return "极速";
        }else if (url.startsWith(Api.EMO_URL)){
            return "恶魔";
        }else if (url.startsWith(Api.XIANCHONG_URL) || url.startsWith(Api.XIANCHONG_URL_2)){
            return "现充";
        }else if (url.startsWith(Api.URL_97)){
            return "97";
        }else if (url.startsWith(Api.PANCI_URL)){
            return "胖次";
        }else if (url.startsWith(Api.OK_URL)){
            return "OK";
        }else if (url.startsWith(Api.KUMAN_URL) || url.startsWith(Api.KUMAN_URL_2)){
            return "酷漫";
        }else if (url.startsWith(Api.CHAOQING2_URL)){
            return "超清二";
        } else if (url.startsWith(Api.JAPAN_DRAMA_URL)){
            return "日剧";
        }else if (url.startsWith(Api.TIANTANG_URL) || url.startsWith(Api.TIANTANG_URL_2)){
            return "天堂";
        }else if (url.startsWith(Api.DILILI_URL)){
            return "嘀哩理";
        }else if (url.startsWith(Api.JISU_URL_3) || url.startsWith(Api.JISU_URL_4)|| url.startsWith(Api.JISU_URL_5)){
            return "极速";
        }else if (url.startsWith(Api.RIHAN_TV_URL)){
            return "日韩TV";
        }else if (url.startsWith(Api.QUMAN_URL) || url.startsWith(Api.QUMAN_URL_2)){
            return "趣漫";
        }else if (url.startsWith(Api.XINGQIU_URL)){
            return "星球";
        }else if (url.startsWith(Api.DILIDILI_URL_3)){
            return "嘀哩哩";
        }else if (url.startsWith(Api.YINGSHI_URL)){
            return "影视";
        }else if (url.startsWith(Api.acgnyaUrl)){
            return "超清/acgnya";
        }else if (url.startsWith(Api.KUMAN_URL_3)){
            return "酷漫";
        }else if (url.startsWith(Api.LIBVIO_URL)){
            return "超清/libvio";
        }else if (url.startsWith(Api.SKR_URL)){
            return "超清/skr";
        } else if (url.startsWith(Api.JUMI_URL)){
            return "剧迷";
        }
        return "樱花";
    }




    public static void saveDataSource(String dataSource){
        // Written to the default instance, not to the "dataSource" store used by the schedule type
        // below.
        PreferenceHelper.getInstance().putString("dataSource", dataSource);
    }



    public static void saveScheduleType(String type){
        PreferenceHelper.getInstance("dataSource").putString("SCHEDULE_TYPE", type);
    }

    public static String getScheduleType(){
        // Returns the fixed label default until saveScheduleType has been called.
        return PreferenceHelper.getInstance("dataSource").getString("SCHEDULE_TYPE", "嘀哩");
    }

    public static int homeCount = 0;


    /**
     * 链接属于配置中的站点时为阅读页
     */
    public static boolean isReadPage(String link){
        // The config is reloaded on every call; a null config, an empty link or an empty host list
        // all give false.
        AppConfig config = AppConfigCache.load();
        if (StringUtils.isEmpty(link) || config == null || StringUtils.isEmpty(config.getHosts())){
            return false;
        }
        for (String host : config.getHosts()) {
            // Blank host entries are skipped, since every link starts with an empty string.
            if (StringUtils.isNotEmpty(host) && link.startsWith(host)){
                return true;
            }
        }
        return false;
    }

    public static boolean containsDilidili(String schedule){
        // Plain substring test; schedule must be non-null.
        return schedule.contains("dilidili");

    }
}
