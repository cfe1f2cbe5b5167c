/*
 * Base type for the per-site HTML parsers. create maps a url to a concrete subclass by its prefix
 * and init records the url; the subclass then turns jsoup Documents into play, detail, search,
 * home or recommend models. Subclasses must implement the play, detail and search parsers. The
 * other hooks return null, false or the input url unchanged unless a subclass overrides them. Each
 * instance loads its filter words from SearchRuleCache in the constructor, and containsKeyword
 * tests text against them.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.HomeData;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.cache.SearchRuleCache;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

public abstract class SiteParser {

    /**
     * The constructor replaces this list with SearchRuleCache.getFilters(). containsKeyword
     * returns false whenever StringUtils.isEmpty reports the list empty.
     */
    public List<String> keywords = new ArrayList<>();

    /**
     * Set only by init. parsePlay implementations compare episode links with it to mark the
     * current episode. It stays null on an instance built with new and never passed to init.
     */
    public String url;
    public String baseUrl;

    public SiteParser() {
        keywords = SearchRuleCache.getFilters();
    }

    /**
     * Picks the parser whose site prefix matches the url; null when no site matches.
     */
    public static SiteParser create(String url) {
        SiteParser siteParser = null;
        // Prefixes are tested top to bottom and the first match wins, so a url that fits two
        // prefixes gets the earlier parser. A null url throws NullPointerException on this first
        // startsWith.
        if (url.startsWith(Api.acgnyaUrl)) {
            siteParser = new AcgnyaSource();
        } else if (url.startsWith(Api.jujiUrl)) {
            siteParser = new JujiSource();
        } else if (url.startsWith(Api.stuiVodUrl) || url.startsWith(Api.stuiVodMirrorUrl)) {
            siteParser = new StuiVodParser();
        } else if (url.startsWith(Api.fedSiteUrl)) {
            siteParser = new FedSiteParser();
        } else if (url.startsWith(Api.playerSourceUrl) || url.startsWith(Api.playerSourceMirrorUrl) || url.startsWith(Api.playerSourceBackupUrl)) {
            siteParser = new PlayerUrlSource();
        } else if (url.startsWith(Api.animePageUrl)) {
            siteParser = new AnimePageParser();
        } else if (url.startsWith(Api.scrollContentUrl)) {
            siteParser = new ScrollContentParser();
        } else if (url.startsWith(Api.dualSiteUrl) || url.startsWith(Api.dualSiteMirrorUrl)) {
            siteParser = new DualSiteParser();
        } else if(url.startsWith(Api.dm995Url)){
            siteParser = new ListSiteParser();
        } else if(url.startsWith(Api.siteTwoUrl)){
            siteParser = new SiteTwoParser();
        }else if(url.startsWith(Api.vodListUrl)){
            siteParser = new VodListParser();
        }else if(url.startsWith(Api.gimyUrl)){
            siteParser = new GimySource();
        }else if(url.startsWith(Api.sortItemUrl)){
            siteParser = new SortItemParser();
        }else if(url.startsWith(Api.siteOneUrl)){
            siteParser = new SiteOneParser();
        }
        // Only a matched parser gets url and baseUrl set. Callers must handle a null return.
        if(siteParser != null){
            siteParser.init(url);
        }
        return siteParser;
    }

    /**
     * Stores the page url that parsePlay uses to mark the current episode, and derives baseUrl (its
     * host) from it.
     */
    public SiteParser init(String url){
        this.url = url;
        this.baseUrl = UrlUtils.getHost(url);
        // Returning this lets a caller chain init onto a constructor, as in new
        // ListSiteParser().init(url).
        return this;
    }

    public abstract PlayDetail parsePlay(Document urlDocument) ;

    /**
     * The home, search-url and recommend hooks return null here, so code calling them on a parser
     * that does not override them must expect null.
     */
    public HomeData parseHome(Document document) {
        return null;
    }

    public abstract AnimeDetail parseDetail(Document document);

    public abstract PageResult<SearchItem> parseSearch(Document document, String keyword);

    public String getSearchUrl(String keyword) {
        return null;
    }

    public PageResult<AnimeItem> parseRecommend(Document doc) {
        return null;
    }

    /**
     * Case-sensitive substring test, as String.contains is. With filters ["trailer"], "Show
     * trailer" matches and "Show Trailer" does not. Any one filter contained in str is enough, and
     * the loop returns at the first hit.
     */
    public boolean containsKeyword(String str) {
        if (StringUtils.isEmpty(keywords)) {
            return false;
        }
        for (String key : keywords
        ) {
            if (str.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The matching predicates below return false in the base class, so a subclass that does not
     * override one never reports a match for it.
     */
    public boolean matchesYear(String str) {
        return false;
    }

    public boolean matchesArea(String str) {
        return false;
    }

    public boolean matchesStatus(String str) {
        return false;
    }

    public boolean isPlayUrl(String url){
        return false;
    }

    public boolean isVideoUrl(String url) {
        return false;
    }

    public boolean isStaticResource(String url) {
        return false;
    }

    public boolean isAllowedUrl(String url) {
        return false;
    }

    /**
     * Unwraps a player address to the media address it carries; the base keeps the url as it is.
     */
    public String parseRealUrl(String url) {
        return url;
    }
}
