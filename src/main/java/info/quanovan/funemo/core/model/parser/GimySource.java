/*
 * Parses pages of a second video site. Play pages become per-line episodes plus the text of the
 * player_data script. The home page becomes titled modules of items, and detail pages yield
 * metadata read by fixed list positions. Search pages become filtered items whose titles pass
 * through Decoder. It also widens the URL checks from SiteParser by allowing two more host
 * prefixes and unwrapping the site's jcplayer links to their url query parameter.
 */
package info.quanovan.funemo.core.model.parser;

import codec.text.core.Decoder;
import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.HomeData;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GimySource extends SiteParser {

    @Override
    public PlayDetail parsePlay(Document doc) {
        List<List<Episode>> episodes;
        List<Episode> sourceEp;
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);

        episodes = new ArrayList<>();
        if (doc.selectFirst("div.playlist-mobile") != null) {
            int line = 0;
            Elements from = doc.select("div.playlist-mobile");
            for (Element epAt : from) {
                sourceEp = new ArrayList<>();
                Elements sourceEpt = epAt.selectFirst("ul").select("a");
                for (Element epIt : sourceEpt) {
                    Episode episode = new Episode();
                    episode.setLink(Api.gimyUrl + epIt.attr("href"));
                    // Matching compares the full prefixed link with url, so url must carry
                    // the same Api.gimyUrl prefix to be marked.
                    if (episode.getLink().equals(url)) {
                        episode.setSelect(true);
                        playDetail.setDefaultLine(line);
                    }
                    episode.setName(epIt.text());
                    sourceEp.add(episode);
                }
                line++;
                episodes.add(sourceEp);
            }
        }
        // The first script whose data contains player_data is kept with the assignment prefix
        // removed, leaving the assigned value text. Later scripts are not examined, and if none
        // matches, extraVideoInfo is not set.
        Elements scriptTags = doc.select("script");
        for (Element script : scriptTags) {
            if (script.data().contains("player_data")) {
                playDetail.setExtraVideoInfo(script.data()
                        .replace("var player_data=", "")
                        .replace("", ""));
                break;
            }
        }
        playDetail.setEpisodes(episodes);
        return playDetail;
    }

    /**
     * Skips boxes marked hidden-xs, boxes without div.box-title and boxes without a.video-pic
     * links, so only modules that have items are returned. A kept box still needs an h3 inside its
     * title.
     */
    @Override
    public HomeData parseHome(Document dom) {
        Elements vodList = dom.select("div.layout-box");
        HomeData homeData = new HomeData();
        HomeData.AnimeModule module;
        List<HomeData.AnimeModule> modules = new ArrayList<>();
        for (Element vodItem : vodList) {
            if (vodItem.hasClass("hidden-xs")) {
                continue;
            }
            Element boxTitle = vodItem.selectFirst("div.box-title");
            if (boxTitle == null) {
                continue;
            }
            Elements elements = vodItem.select("a.video-pic");
            if (StringUtils.isEmpty(elements)) {
                continue;
            }
            module = new HomeData.AnimeModule();
            List<AnimeItem> animeItems = new ArrayList<>();
            module.setTitle(boxTitle.selectFirst("h3").text());
            for (Element element : elements) {
                AnimeItem item = new AnimeItem();
                // Links are baseUrl plus href, while covers are resolved against baseUrl through
                // UrlUtils.resolve instead of being concatenated.
                item.setLink(baseUrl + element.attr("href"));
                item.setTitle(element.attr("title"));
                Element update = element.selectFirst("span.note");
                if (update != null) {
                    item.setUpdate(update.text());
                }

                String cover = element.attr("data-original");
                item.setImg(UrlUtils.resolve(baseUrl, cover));
                animeItems.add(item);
            }
            module.setAnimes(animeItems);
            modules.add(module);
        }
        homeData.setAnimeModules(modules);
        return homeData;
    }

    @Override
    public AnimeDetail parseDetail(Document doc) {
        AnimeDetail animeDetail = new AnimeDetail();
        // The first a.video-pic anchor supplies both the cover and the title.
        Element els = doc.selectFirst("a.video-pic");
        // the cover URL sits inside the inline background style
        String cover = els.attr("style").replace("background: url(", "")
                .replace(") no-repeat top center;background-size:cover;", "");
        // The removals only strip text that matches the style exactly. A cover without an http
        // scheme then gets http: in front.
        animeDetail.setCover(cover.startsWith("http") ? cover : ("http:" + cover));

        String titleText = els.attr("title");
        // If Decoder throws IOException, the trace is printed and the raw title attribute is kept.
        try {
            titleText = Decoder.getInstance().decode(titleText);
        } catch (IOException e) {
            e.printStackTrace();
        }
        animeDetail.setTitle(titleText);
        // Metadata is read by position in ul.info: index 1 views, 4 years, 6 area, 8 tags. The
        // list must have at least nine items, or get throws IndexOutOfBoundsException.
        Elements elements = doc.selectFirst("ul.info").select("li");
        animeDetail.setArea(elements.get(6).text());
        animeDetail.setYears(elements.get(4).text());
        animeDetail.setTags(elements.get(8).text());
        animeDetail.setViews(elements.get(1).text());
        animeDetail.setIntro(doc.selectFirst("span.details-content-all").text());
        List<List<Episode>> episodes = new ArrayList<>();
        List<Episode> ep;
        // Same line-per-block layout as parsePlay, but no episode is marked selected.
        if (doc.selectFirst("div.playlist-mobile") != null) {
            Elements epsL = doc.select("div.playlist-mobile");
            for (Element epAt : epsL) {
                ep = new ArrayList<>();
                Elements sourceEpt = epAt.selectFirst("ul").select("a");
                for (Element epIt : sourceEpt) {
                    Episode episode = new Episode();
                    episode.setLink(Api.gimyUrl + epIt.attr("href"));
                    episode.setName(epIt.text());
                    ep.add(episode);
                }
                episodes.add(ep);
            }
        }
        animeDetail.setEpisodes(episodes);
        return animeDetail;
    }

    /**
     * Requires a div#content element. Titles are decoded before the containsKeyword filter runs,
     * so the filter sees the decoded text; the keyword argument is not used.
     */
    @Override
    public PageResult<SearchItem> parseSearch(Document dom, String keyword) {
        Elements vodList = dom.selectFirst("div#content")
                .select("div.details-info-min");
        PageResult<SearchItem> pageResult = new PageResult<>();
        List<SearchItem> list = new ArrayList<>();
        for (Element vodItem : vodList) {
            Element tag = vodItem.selectFirst("a");
            String title = tag.attr("title");
            try {
                title = Decoder.getInstance().decode(title);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (super.containsKeyword(title)) {
                continue;
            }
            SearchItem item = new SearchItem();
            String cover = tag.attr("data-original");
            // Covers without an http scheme are prefixed with Api.gimyUrl.
            if (!cover.startsWith("http")) {
                cover = Api.gimyUrl + cover;
            }
            item.setCover(cover);
            item.setLink(Api.gimyUrl + tag.attr("href"));
            item.setTitle(title);
            item.setTags("来源: gimy");
            // The third ul.info item becomes the status when the list has at least three; each
            // result must contain ul.info for selectFirst to succeed.
            Elements elements = vodItem.selectFirst("ul.info").select("li");
            if (elements != null && elements.size() >= 3) {
                item.setStatus(elements.get(2).text());
            }
            list.add(item);
        }
        pageResult.setResults(list);
        pageResult.setHasMore(StringUtils.isNotEmpty(list));
        return pageResult;
    }

    /**
     * URLs starting with either fixed prefix are accepted outright; any other URL is decided by
     * SiteParser.isAllowedUrl.
     */
    @Override
    public boolean isAllowedUrl(String url) {
        if (url.startsWith("https://203.0.113.10:33555/"))
            return true;
        if (url.startsWith("https://203.0.113.11:2222/"))
            return true;
        return super.isAllowedUrl(url);
    }

    @Override
    public boolean isVideoUrl(String url) {
        return super.isVideoUrl(url);
    }

    /**
     * For the jcplayer wrapper, the real address is its url query parameter as returned by
     * UrlUtils.parseQuery. If parsing throws, the trace is printed and the URL falls through to
     * the inherited handling, like any other URL.
     */
    @Override
    public String parseRealUrl(String url) {
        if (url.startsWith("https://gimy.app/jcplayer/?url=")) {
            try {
                return UrlUtils.parseQuery(url).get("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.parseRealUrl(url);
    }
}
