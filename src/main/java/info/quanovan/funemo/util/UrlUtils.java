/*
 * Link helpers: resolving against a base, splitting query strings into maps, and cutting a link
 * down to scheme and host.
 */
package info.quanovan.funemo.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class UrlUtils {

  /**
   * Resolves a link found on a page against the site's base url; absolute links come back as they
   * are, and an empty link stays empty.
   */
  public static String resolve(String baseUrl, String link) {
    if (StringUtils.isEmpty(link)) {
      return link;
    }
    link = link.trim();
    HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl.trim());
    if (base == null) {
      return link;
    }
    HttpUrl resolved = base.resolve(link);
    return resolved == null ? link : resolved.toString();
  }

  public static Map<String, String> parseQuery(String url) {
    Map<String, String> map = new HashMap<>();
    try {
      if (url.indexOf('?') != -1) {
        String query = url.substring(url.indexOf('?') + 1);

        String params[] = query.split("&");
        for (int i = 0; i < params.length; i++) {
          // Each pair splits at its first =, with both sides URL-decoded, and a repeated name
          // keeps its last value. A pair without = throws and leaves only the earlier pairs, and a
          // null url gives an empty map.
          map.put(URLDecoder.decode(params[i].substring(0, params[i].indexOf("=")), "utf-8"),
              URLDecoder.decode(params[i].substring(params[i].indexOf("=") + 1), "utf-8"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  public static Map<String, String> parseParams(String url) {
    Map<String, String> map = new HashMap<>();
    try {
      // No ? handling and no decoding here.
      String params[] = url.split("&");
      for (int i = 0; i < params.length; i++) {
        map.put(params[i].substring(0, params[i].indexOf("=")),
            params[i].substring(params[i].indexOf("=") + 1));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  /**
   *
   * @param link 获取http(s)://xxx.com
   * @return 格式化后的urlhost
   */
  public static String getHost(String link) {
    if(TextUtils.isEmpty(link))
      return "";
    if(!link.startsWith("http")) return "";
    try {
      int lastIndex = link.indexOf("/", 10);
      if(lastIndex < 0) return link;
      return link.substring(0, lastIndex);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
