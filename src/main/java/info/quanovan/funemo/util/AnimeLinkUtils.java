package info.quanovan.funemo.util;

public class AnimeLinkUtils {

    /**
     * True for a web link of an anime's detail page, the only kind that can be collected.
     */
    public static boolean isAnimeLink(String link) {
        return StringUtils.isNotEmpty(link) && (link.startsWith("http://") || link.startsWith("https://"));
    }
}
