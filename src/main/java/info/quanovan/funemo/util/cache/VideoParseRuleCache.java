/*
 * Keeps one UrlRules object as Gson JSON under "RULE" in the "VideoParseRule" store. save
 * serialises it, and load deserialises either the stored text or an embedded default JSON literal.
 * In that default, "urlRules" holds a list of string lists and "otherRules" holds a flat list of
 * strings. Each string is a comma-separated record whose fields are read elsewhere, so the literal
 * must stay valid JSON that Gson can bind onto UrlRules.
 */
package info.quanovan.funemo.util.cache;

import com.google.gson.reflect.TypeToken;

import info.quanovan.funemo.core.model.entity.UrlRules;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.PreferenceHelper;

public class VideoParseRuleCache {

    /**
     * Replaces the whole stored rule set without merging it with the default, so a saved object
     * fully overrides the built-in lists on later loads. Passing null makes Gson write the text
     * null, which load then turns back into null instead of the default.
     */
    public static void save(UrlRules rule) {
        PreferenceHelper.getInstance("VideoParseRule").putString("RULE", Utils.getGson().toJson(rule));
    }

    /**
     * Parses a new object on every call, so callers that change the result must call save for the
     * change to persist.
     */
    public static UrlRules load() {
        // 未保存时使用内置的默认解析规则
        String json = PreferenceHelper.getInstance("VideoParseRule")
                .getString("RULE",
                        "{\"urlRules\": [[\"1,1,.mp4,0@?\", \"1,1,.m3u8,0@?\", \"0,1,mp4\", \"0,1,m3u8\", \"2,1,https://vip.w.xk.miui.com/\", \"2,1,http://quan.qq.com/video\", \"2,1,https://china-cloud.byteamone.cn/cloud/flv/\", \"2,1,https://sf1-ttcdn-tos.pstatp.com/\", \"0,1,https://dl108.yunpan.360.cn/intf.php?method=Download.downloadFile&\", \"2,1,https://sf3-ttcdn-tos.pstatp.com/\", \"2,1,https://beijing-storage-center.oss-accelerate.aliyuncs.com/assets/\", \"0,1,ps.netease.com/file/\", \"2,1,https://sf3-dycdn-tos.pstatp.com/\"], [\"2,0,http://www.dm233.tv\", \"1,1,.mp4\", \"1,1,.m3u8\", \"0,1,mp4,0@&id=http://app.1yy0.com\", \"0,1,m3u8,@&id=http://app.1yy0.com\", \"0,1,http://app.1yy0.com/parse/vod_upload.php\", \"2,1,http://quan.qq.com/video\", \"2,1,http://play.g3proxy.lecloud.com/vod\", \"2,1,https://quan.qq.com/video\", \"2,1,https://sf3-ttcdn-tos.pstatp.com/\", \"2,1,https://sf1-ttcdn-tos.pstatp.com/\", \"2,1,https://beijing-storage-center.oss-accelerate.aliyuncs.com/assets/\", \"0,1,ps.netease.com/file/\", \"2,1,https://sf3-dycdn-tos.pstatp.com/\"], [\"0,0,commonhtml.php\", \"1,1,.mp4\", \"1,1,.m3u8\", \"0,1,mp4?\", \"0,1,m3u8?\", \"2,1,m3u8?\", \"2,1,https://sf1-ttcdn-tos.pstatp.com/\", \"2,1,https://data.vod.itc.cn/\", \"2,1,http://op.mtyee.com?\", \"2,1,https://dl108.yunpan.360.cn\", \"2,1,https://vip.w.xk.miui.com/\", \"0,1,mf/mplay.php?url=\", \"0,1,mf/dp444.php?\", \"2,1,https://sf3-ttcdn-tos.pstatp.com/\", \"2,1,https://sf3-dycdn-tos.pstatp.com/\", \"2,1,https://beijing-storage-center.oss-accelerate.aliyuncs.com/assets/\", \"0,1,ps.netease.com/file/\"], [\"1,1,.mp4\", \"1,1,.m3u8\", \"0,1,mp4\", \"0,1,m3u8\", \"0,1,http://tyjx2.kingsnug.cn/jx.php?\", \"2,1,https://sf3-ttcdn-tos.pstatp.com/\", \"2,1,https://sf2-ttcdn-tos.pstatp.com/\", \"0,1,ps.netease.com/file/\", \"2,1,https://sf3-dycdn-tos.pstatp.com/\"], [\"2,0,https://play.agemys.com:8443/_getplay2_m5?\", \"0,1,.mp4\", \"0,1,.m3u8\", \"0,1,mp4?\", \"0,1,m3u8?\", \"2,1,https://www.agefans.cc/age/player/ckx1/?url=\", \"2,1,https://sf1-ttcdn-tos.pstatp.com/\", \"2,1,https://vip.w.xk.miui.com/\", \"0,1,https://dl108.yunpan.360.cn/intf.php?method=Download.downloadFile&\", \"2,1,https://sf3-ttcdn-tos.pstatp.com/\", \"2,1,https://beijing-storage-center.oss-accelerate.aliyuncs.com/assets/\", \"0,1,ps.netease.com/file/\", \"2,1,https://sf3-dycdn-tos.pstatp.com/\"], [\"1,1,.mp4,0@?\", \"1,1,.m3u8,0@?\", \"0,1,mp4\", \"0,1,m3u8\", \"0,1,http://tyjx2.kingsnug.cn/jx.php?\", \"0,1,https://vip.w.xk.miui.com/\", \"2,1,https://sf1-ttcdn-tos.pstatp.com/\", \"2,1,https://sf3-ttcdn-tos.pstatp.com/\", \"2,1,https://beijing-storage-center.oss-accelerate.aliyuncs.com/assets/\", \"0,1,ps.netease.com/file/\", \"2,1,https://sf3-dycdn-tos.pstatp.com/\"], [\"2,0,http://www.miku2.com\", \"1,1,.m3u8\", \"1,1,.mp4\", \"0,1,mp4\", \"0,1,m3u8\", \"0,1,http://tyjx2.kingsnug.cn/jx.php?\", \"0,1,ps.netease.com/file/\", \"0,1,https://vip.w.xk.miui.com/\"], [\"0,1,.mp4\", \"0,1,.m3u8\", \"2,1,https://vip.w.xk.miui.com/\", \"2,1,http://quan.qq.com/video\", \"2,1,https://sf1-ttcdn-tos.pstatp.com/\", \"0,1,ps.netease.com/file/\", \"0,1,https://dl108.yunpan.360.cn/intf.php?method=Download.downloadFile&\", \"2,1,https://sf3-ttcdn-tos.pstatp.com/\", \"2,1,https://sf3-dycdn-tos.pstatp.com/\", \"2,1,https://alidocs.oss-cn-zhangjiakou.aliyuncs.com/res/\"], [\"1,1,.m3u8\", \"1,1,.mp4\", \"0,1,mp4\", \"0,1,m3u8\"]], \"otherRules\": [\"0,0,http://tyjx2.kingsnug.cn/jx.php?url=,0\", \"2,1,http://op.mtyee.com,url@yb_url\", \"0,1,mf/mplay.php?url=,url@yb_url\", \"0,1,mf/dp444.php?,url@yb_url\", \"0,1,https://www.rebowang.cc,url@yb_url\", \"0,1,https://www.agefans.net/age/player/ckx1/?url=,url@yb_url\", \"0,1,https://m.97hanjucc.cn/box/player/m3u8.php?,url@yb_url\", \"0,1,http://m.97hanjucc.cn/box/player/dplayer.php?,url@yb_url\", \"0,1,box/player/dplayer.php?,url@yb_url\", \"0,1,m3u8.yyd.me/,vd@url\"]}");
        // The TypeToken gives Gson the target type. JSON keys that UrlRules does not declare are
        // ignored, and fields absent from the JSON keep Gson's defaults. Malformed stored text
        // makes fromJson throw JsonSyntaxException rather than fall back to the default.
        return Utils.getGson().fromJson(json, new TypeToken<UrlRules>() {
        }.getType());
    }

}
