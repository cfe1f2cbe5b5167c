package info.quanovan.funemo.util;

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
}
