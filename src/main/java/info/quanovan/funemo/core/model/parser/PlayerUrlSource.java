/*
 * Classifies URLs met while a player page loads, rather than parsing site pages. It extends the
 * inherited checks for play pages, static resources and video streams with fixed URL prefixes and
 * file extensions. It also unwraps two player wrapper URLs to the address they carry. The three
 * page parsers return null, so this class yields no play, detail or search data.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.SearchItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.jsoup.nodes.Document;

/**
 * 特殊解析
 */
public class PlayerUrlSource extends SiteParser {
    @Override
    public boolean isPlayUrl(String url) {
        if (url.startsWith("https://vip.jsjinfu.com:8443/?url="))
            return true;
        return super.isPlayUrl(url);
    }

    /**
     * Only the part before the first ? is checked, so a.png?x=1 counts as static. Extensions match
     * case-sensitively, so .PNG falls through to the inherited check.
     */
    @Override
    public boolean isStaticResource(String url) {
        String s = url.split("\\?")[0];
        if (s.endsWith(".json") || s.endsWith(".css") ||
                s.endsWith(".gif") || s.endsWith(".png") ||
                s.endsWith(".jpg") || s.endsWith(".jpeg") ||
                s.endsWith(".ico")) {
            return true;
        }
        return super.isStaticResource(url);
    }

    /**
     * URLs starting with any of the six fixed prefixes count as video URLs; anything else goes to
     * SiteParser.isVideoUrl.
     */
    @Override
    public boolean isVideoUrl(String url) {
        if (url.startsWith("https://zj.jsjinfu.com:8443/playurl/m3u8?v"))
            return true;
        if (url.startsWith("https://zj.shankuwang.com:8443/playurl/m3u8?v"))
            return true;
        if (url.startsWith("https://hm.baidu.com/hm.gif?"))
            return true;
        if (url.startsWith("https://vip.jsjinfu.com:8443/playurl/tu/m3u8?v"))
            return true;
        if (url.startsWith("https://vip.shankuwang.com:8443/playurl/tu/m3u8?v"))
            return true;
        if (url.startsWith("https://play.agemys.cc:8443/_getplay2_m5?playid="))
            return true;
        return super.isVideoUrl(url);
    }

    @Override
    public String parseRealUrl(String url) {
        if (url.startsWith("https://play.agemys.cc:8443/age/player/dp2/?url=")) {
            try {
                return URLDecoder.decode(url
                        , StandardCharsets.UTF_8.name())
                        .replace("https://play.agemys.cc:8443/age/player/dp2/?url=", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (url.startsWith("https://zj.shankuwang.com:8443/?url=")) {
            try {
                return URLDecoder.decode(url
                        , StandardCharsets.UTF_8.name())
                        .replace("https://zj.shankuwang.com:8443/?url=", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return super.parseRealUrl(url);
    }

    /**
     * These three parsers return null rather than empty entities.
     */
    @Override
    public PlayDetail parsePlay(Document doc) {
        return null;
    }

    @Override
    public AnimeDetail parseDetail(Document doc) {
        return null;
    }

    @Override
    public PageResult<SearchItem> parseSearch(Document dom, String keyword) {
        return null;
    }
}
