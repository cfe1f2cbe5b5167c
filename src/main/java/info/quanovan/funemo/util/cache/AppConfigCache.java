/*
 * Keeps the app's remote configuration and a few display and ad flags in shared preferences. save
 * writes the whole config as JSON under one key, with the ad flags under their own keys, and load
 * reads it back with Gson. When nothing has been stored, load parses a built-in JSON text instead.
 * Each successful load also refreshes the static dns list, which getDns fills lazily. applyHosts
 * copies entries of the config's hosts list into static fields of Api by fixed position.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.util.PreferenceHelper;
import info.quanovan.funemo.util.StringUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AppConfigCache {

    /**
     * In-memory copy of the config's dns list. It is set by save and by every successful load, so
     * it stays null until one of them runs.
     */
    private static List<String> dns;
    /**
     * The fixed name is returned only when load returns null, which happens when the stored text
     * is empty or fails to parse.
     */
    public static String getPublicName(){
        AppConfig load = load();
        if (load==null) {
            return "日剧天堂";
        }
        return load.getWxPublicName();
    }

    public static int getAdType(){
        // Defaults to 1 when save has never stored AD_TYPE.
        int adType = PreferenceHelper.getInstance("config").getInt("AD_TYPE", 1);
        return adType;
    }
    public static List<String> getDns(){
        // Calls load only for its side effect of assigning dns, and discards the returned config.
        // If the loaded config has no dns list, this still returns null or an empty list.
        if (StringUtils.isEmpty(dns)) {
            load();
        }
        return dns;
    }

    /**
     * Positions in the hosts list are fixed. A list with fewer than three entries changes nothing.
     * With three or more, indexes 0 and 2 go to host0 and host2, and index 1 is not read. Fields
     * that are not reached keep their previous values.
     */
    public static void applyHosts(AppConfig appConfig){
        if(appConfig==null) return;
        if(StringUtils.isNotEmpty(appConfig.getHosts()) && appConfig.getHosts().size()>=3) {

            Api.host0 = appConfig.getHosts().get(0);
            Api.host2 = appConfig.getHosts().get(2);

            // For example, with 12 entries this sets host3, host4, then host5 to host7 and
            // agemysUrl from indexes 5 to 8, then host10 and host11. Index 9 is not read, and
            // host12 onward stay as they were.
            if (appConfig.getHosts().size()>=4) {
                Api.host3 = appConfig.getHosts().get(3);
                if (appConfig.getHosts().size()>=5) {
                    Api.host4 = appConfig.getHosts().get(4);
                }
                // Indexes 5 to 8 are taken only once the list has at least ten entries, so a list
                // of six to nine entries sets nothing in this block.
                if (appConfig.getHosts().size()>=10) {
                    Api.host5 = appConfig.getHosts().get(5);
                    Api.host6 = appConfig.getHosts().get(6);
                    Api.host7 = appConfig.getHosts().get(7);
                    Api.agemysUrl = appConfig.getHosts().get(8);
                }
                // Each later check requires the size to be greater than the index, which means the
                // entry at that index exists.
                if (appConfig.getHosts().size()>10) {
                    Api.host10 = appConfig.getHosts().get(10);
                }
                if (appConfig.getHosts().size()>11) {
                    Api.host11 = appConfig.getHosts().get(11);
                }
                if (appConfig.getHosts().size()>12) {
                    Api.host12 = appConfig.getHosts().get(12);
                }
                if (appConfig.getHosts().size()>13) {
                    Api.host13 = appConfig.getHosts().get(13);
                }
                if (appConfig.getHosts().size()>14) {
                    Api.host14 = appConfig.getHosts().get(14);
                }
                if (appConfig.getHosts().size()>15) {
                    Api.host15 = appConfig.getHosts().get(15);
                }
                if (appConfig.getHosts().size()>16) {
                    Api.host16 = appConfig.getHosts().get(16);
                }
                if (appConfig.getHosts().size()>17) {
                    Api.host17 = appConfig.getHosts().get(17);
                }
                if (appConfig.getHosts().size()>18) {
                    Api.host18 = appConfig.getHosts().get(18);
                }
                if (appConfig.getHosts().size()>19) {
                    Api.host19 = appConfig.getHosts().get(19);
                }
                if (appConfig.getHosts().size()>20) {
                    Api.host20 = appConfig.getHosts().get(20);
                }
                if (appConfig.getHosts().size()>21) {
                    Api.host21 = appConfig.getHosts().get(21);
                }
                if (appConfig.getHosts().size()>22) {
                    Api.host22 = appConfig.getHosts().get(22);
                }
                if (appConfig.getHosts().size()>23) {
                    Api.host23 = appConfig.getHosts().get(23);
                }
                if (appConfig.getHosts().size()>24) {
                    Api.host24 = appConfig.getHosts().get(24);
                }
                if (appConfig.getHosts().size()>25) {
                    Api.host25 = appConfig.getHosts().get(25);
                }
                if (appConfig.getHosts().size()>26) {
                    Api.host26 = appConfig.getHosts().get(26);
                }
                if (appConfig.getHosts().size()>27) {
                    Api.host27 = appConfig.getHosts().get(27);
                }
                if (appConfig.getHosts().size()>28) {
                    Api.host28 = appConfig.getHosts().get(28);
                }
            }
        }
    }

    public static Boolean getLoadAd(){
        Boolean b = PreferenceHelper.getInstance("config").getBoolean("LOADAD", false);
        return b;
    }

    /**
     * vo is dereferenced at once, so a null argument throws NullPointerException. The ad flags are
     * stored under their own keys as well as inside the full JSON, so getLoadAd and getAdType can
     * read them without parsing.
     */
    public static void save(AppConfig vo){
        dns = vo.getDns();
        setLoadAd(vo.isLoadAd());
        PreferenceHelper.getInstance("config").putInt("AD_TYPE",vo.getAdType());
        PreferenceHelper.getInstance("config").putString("APPCONFIG", new Gson().toJson(vo));
    }

    public static void setLoadAd(Boolean b) {
        PreferenceHelper.getInstance("config").putBoolean("LOADAD", b);
    }

    public static AppConfig load() {
        // When APPCONFIG was never stored, the built-in JSON text is parsed instead. Its keys are
        // unquoted, which Gson's fromJson accepts because it reads leniently.
        String json = PreferenceHelper.getInstance("config").getString("APPCONFIG", "{\nwxPublicName: \"\u5929\u5802\u65e5\u5267\",\nwxCode: \"demo_account\",\ncanPay: true,\nloadAd: true,\nisLoadAd: true,\nupdateInfo: {\nid: 52,\nversion_code: 66,\nversion_name: \"2.4.5\",\nupdate_description: \"\u4fee\u590d\u5600\u54e9\u54e9\u6e90\u65e0\u6cd5\u6253\u5f00\u7684\u95ee\u9898\n\u4fee\u590d\u90e8\u5206bug\",\nforce: 0,\ndownloadUrl: \"https://download.example/app\",\nwebAddress: \"https://files.example/riju/2.4.5.apk?content-disposition=attachment\"\n},\nads: [\n{\nlink: \"https://notes.example/fx/share\",\nimg: \"https://files.example/cloudstorage/banner.png\",\ntitle: \"\u6c38\u4e45\u4f1a\u5458\u6d3b\u52a8\u5373\u5c06\u7ed3\u675f\",\ntype: \"AD\"\n},\n{\nlink: \"http://www.nicotv.biz/video/detail/58685.html\",\nimg: \"http://img.bzzyx.cn/Uploads/vod/2023-03-22/641af4dd67885.jpg\",\ntitle: \"\u603b\u4e4b\u5c31\u662f\u975e\u5e38\u53ef\u7231 \u7b2c\u4e8c\u5b63\",\ntype: \"\"\n},\n{\nlink: \"http://www.nicotv.biz/video/detail/58014.html\",\nimg: \"http://img.bzzyx.cn/Uploads/vod/2020-10-02/5f77201362c42.jpg\",\ntitle: \"\u603b\u4e4b\u5c31\u662f\u975e\u5e38\u53ef\u7231\",\ntype: \"\"\n},\n{\nlink: \"http://www.nicotv.biz/video/detail/58353.html\",\nimg: \"http://img.bzzyx.cn/Uploads/vod/2022-01-09/61daca67861e2.jpg\",\ntitle: \"\u4f50\u4f50\u6728\u4e0e\u5bab\u91ce\",\ntype: \"\"\n}\n],\ndns: [\n\"age-spa.com\",\n\"agemys.org\",\n\"age-api.com\",\n\"yzxg68.com\",\n\"qdm18.com\",\n\"dm99.me\",\n\"szjal.cn\",\n\"monidai.com\",\n\"kpkuang.vip\",\n\"gqdm.net\",\n\"quqim.net\",\n\"quqim.com\",\n\"995dm.com\",\n\"tvn.cc\",\n\"dm84.vip\",\n\"kudm8.com\",\n\"hhplayer.com\",\n\"psdcat.com\",\n\"kt30.com\",\n\"k6dm.com\",\n\"nicotv.me\",\n\"gimy.app\",\n\"gqyy8.com\",\n\"shenjw.com\",\n\"52swat.cn\",\n\"nmme.xyz\",\n\"9527wu.com\",\n\"lz-cdn5.com\",\n\"quelingfei.com\",\n\"kuhuiv.com\",\n\"ffzy-play5.com\",\n\"xayrc.com\",\n\"libvio.cc\",\n\"zjtu.tv\"\n],\nhosts: [\n\"https://m.rijutv.co\",\n\"https://www.rjooo.com\",\n\"https://www.rijula.com\",\n\"http://www.dm233.tv\",\n\"http://m.imomoe.la\",\n\"https://www.97riju.net\",\n\"http://www.nicotv.biz\",\n\"http://halihali11.com\",\n\"https://www.agemys.org\",\n\"http://www.kuhuiv.com\",\n\"http://www.imomoe.la\",\n\"https://www.jydm8.org\",\n\"http://zhdy8.com\",\n\"http://bimiacg4.net\",\n\"https://k6dm.com\",\n\"https://www.rijuttw.com\",\n\"http://203.0.113.3\",\n\"https://app.age-api.com:8443/v2\",\n\"https://web.age-spa.com:8443/#\",\n\"d.gqyy8.com#203.0.113.1|v.gqyy8.com#203.0.113.2\",\n\"https://m.quqim.com\",\n\"https://www.kpkuang.fun\",\n\"https://www.tvn.cc\",\n\"https://www.qdm18.com\",\n\"https://v.maayun.com\",\n\"https://www.yzxg68.com\",\n\"https://www.6080yy1.com\",\n\"https://www.zjtu.tv\",\n\"https://www.libvio.fun\"\n]\n}");
        // This is reached only if an empty string was stored under APPCONFIG, since the default
        // text is not empty.
        if (StringUtils.isEmpty(json)) return null;
        try {
             // Parse errors are caught below and produce a null result, which getPublicName and
             // getSources treat as missing config.
             AppConfig vo = new Gson().fromJson(json, AppConfig.class);
             // Overwrites the in-memory dns on every successful load, so calls to getPublicName
             // and getSources refresh it too.
             dns = vo.getDns();
             return vo;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static List<String> getSources(){
        AppConfig load = load();
        if (load==null) {
            // Double-brace initialisation creates an anonymous ArrayList subclass holding one
            // fixed entry, and a new list is built on each call.
            return new ArrayList<String>(){{add("日剧");}};
        }
        // Returns null if the stored config has no source list.
        return load.getSource();
    }

    /**
     * These settings use the no-argument PreferenceHelper instance rather than the "config"
     * instance used above.
     */
    public static void setShowNewComment(boolean newer) {
        PreferenceHelper.getInstance().putBoolean("SHOW_NEW_COMMENT", newer);
    }

    public static boolean isShowNewComment() {
        //默认新评论展示
        return PreferenceHelper.getInstance().getBoolean("SHOW_NEW_COMMENT", true);
    }

    public static boolean isSnackbarFix() {
        return PreferenceHelper.getInstance().getBoolean("SNACKBAR_FIX", false);
    }

    /**
     * Defaults to true until setHomeTimeHint2023 stores a value.
     */
    public static boolean isHomeTimeHint2023() {
        return PreferenceHelper.getInstance().getBoolean("HOME_TIME_HINT_2023", true);
    }

    public static boolean isShowComment() {
        //默认评论展示
        return PreferenceHelper.getInstance().getBoolean("SHOW_COMMENT", true);
    }

    /**
     * The dark theme is on by default, until setDarkTheme stores false.
     */
    public static boolean isDarkTheme() {
        return PreferenceHelper.getInstance().getBoolean("DARK_THEME", true);
    }

    /**
     * Returns 0 when setShowAd has never been called.
     */
    public static int getShowAd() {
        return PreferenceHelper.getInstance().getInt("SHOW_AD", 0);
    }

    public static void setSnackbarFix(boolean fix) {
        PreferenceHelper.getInstance().putBoolean("SNACKBAR_FIX", fix);
    }

    public static void setHomeTimeHint2023(boolean open) {
        PreferenceHelper.getInstance().putBoolean("HOME_TIME_HINT_2023", open);
    }

    public static void setShowComment(boolean justShow) {
        PreferenceHelper.getInstance().putBoolean("SHOW_COMMENT", justShow);
    }

    public static void setShowAd(int showType) {
        PreferenceHelper.getInstance().putInt("SHOW_AD", showType);
    }

    public static void setDarkTheme(boolean darkTheme) {
        PreferenceHelper.getInstance().putBoolean("DARK_THEME", darkTheme);
    }

}
