/*
 * Parses pages of the site behind Api.SKR_URL with jsoup into the app's play, detail and search
 * entities, and unwraps player URLs. Episode lines come from each div.scroll-content block, with
 * every anchor's href appended to Api.SKR_URL. parsePlay also marks the episode whose link equals
 * the inherited url field, while parseDetail builds the same lists unmarked. parseRealUrl tries
 * the player host's known wrapper forms and hands anything else to SiteParser.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ScrollContentParser extends SiteParser{
    @Override
    public PlayDetail parsePlay(Document document) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url); // 默认设为原地址

        // 解析剧集
        ArrayList<Element> sortItemsEl = document.select("div.scroll-content");
        List<List<Episode>> lines = new ArrayList<>();
        if (StringUtils.isNotEmpty(sortItemsEl)) {
            // index counts scroll-content blocks, one per line, so the default line is the
            // position in lines of the block holding the current episode; with three blocks and
            // the match in the second, it is set to 1.
            int index = 0;
            for (Element sortItemEl : sortItemsEl) {
                List<Episode> episodes = new ArrayList<>();
                ArrayList<Element> aList = sortItemEl.select("a");
                for (Element a : aList) {
                    // 单个剧集
                    Episode episode = new Episode();
                    // The href is concatenated, not resolved, so the link only equals url when
                    // href is a root-relative path and url is in the same absolute form.
                    episode.setLink(Api.SKR_URL + a.attr("href"));
                    if (episode.getLink().equals(url)) {
                        episode.setSelect(true);
                        playDetail.setDefaultLine(index);
                    }
                    episode.setName(a.text());
                    episodes.add(episode);
                }
                // index advances after every block, even one without anchors, so it stays aligned
                // with the entries added to lines.
                index++;
                lines.add(episodes);
            }
        }
        playDetail.setEpisodes(lines);
        return playDetail;
    }

    @Override
    public AnimeDetail parseDetail(Document document) {
        // Expects div#site-content holding div.container; the cover and title both come from the
        // first img inside it, and the cover is resolved against Api.SKR_URL so a relative src
        // becomes absolute.
        Element site_content = document.selectFirst("div#site-content");
        Element container = site_content.selectFirst("div.container");
        AnimeDetail animeDetail = new AnimeDetail();
        Element img = container.selectFirst("img");
        String cover = img.attr("src");
        animeDetail.setCover(UrlUtils.resolve(Api.SKR_URL, cover));
        String title = img.attr("alt");
        animeDetail.setTitle(title);
        // The text of the first h2 in the container is stored as the area.
        Element area = container.selectFirst("h2");
        animeDetail.setArea(area.text());

        // Fields are read by position among the div.video-info-items blocks: index 2 is years and
        // index 3 is views, so the page needs at least five blocks.
        ArrayList<Element> videoInfoItems = container.select("div.video-info-items");
        animeDetail.setYears(videoInfoItems.get(2).text());
        animeDetail.setViews(videoInfoItems.get(3).text());

        // With six or more blocks, block 4 is tags and block 5 holds the intro; with exactly five
        // there are no tags and the intro is in block 4.
        if (videoInfoItems.size() > 5) {
            animeDetail.setTags(videoInfoItems.get(4).text());
            animeDetail.setIntro(videoInfoItems.get(5).selectFirst("div.video-info-item").text());
        }
        else
            animeDetail.setIntro(videoInfoItems.get(4).selectFirst("div.video-info-item").text());

        // 解析剧集
        ArrayList<Element> sortItemsEl = document.select("div.scroll-content");
        List<List<Episode>> lines = new ArrayList<>();
        if (StringUtils.isNotEmpty(sortItemsEl)) {
            for (Element sortItemEl : sortItemsEl) {
                List<Episode> episodes = new ArrayList<>();
                ArrayList<Element> aList = sortItemEl.select("a");
                for (Element a : aList) {
                    // 单个剧集
                    Episode episode = new Episode();
                    episode.setLink(Api.SKR_URL + a.attr("href"));
                    episode.setName(a.text());
                    episodes.add(episode);
                }
                lines.add(episodes);
            }
        }
        animeDetail.setEpisodes(lines);
        return animeDetail;
    }

    @Override
    public PageResult<SearchItem> parseSearch(Document document, String content) {
        PageResult<SearchItem> result = new PageResult<>();
        List<SearchItem> searchList = new ArrayList<>();

        // 影片列表
        Element mdym = document.selectFirst("div#mdym");

        ArrayList<Element> searchItems = mdym.select("div.video-img-box");

        for (Element searchItem : searchItems) {
            SearchItem item = new SearchItem();

            Element a = searchItem.selectFirst("a");
            item.setLink(Api.SKR_URL + a.attr("href"));

            Element img = a.selectFirst("img");
            String cover = img.attr("data-src");
            item.setCover(UrlUtils.resolve(Api.SKR_URL, cover));

            // Every result gets the same fixed source tag; status is set from span.label only when
            // the card has one.
            item.setTags("来源: skr");
            Element title = searchItem.selectFirst("h6.title");
            item.setTitle(title.text());
            Element span = a.selectFirst("span.label");
            if (span != null)
                item.setStatus(span.text());
            searchList.add(item);
        }

        // hasMore is true whenever this page gave at least one result, so paging stops at the
        // first empty page.
        result.setHasMore(StringUtils.isNotEmpty(searchList));
        result.setResults(searchList);

        return result;
    }

    @Override
    public String parseRealUrl(String url) {
        // Each of the three query endpoints carries the real address in a parameter (vid or id);
        // it is returned only if it starts with http, otherwise control falls through to the later
        // checks. The contains test matches the parameter name anywhere in the URL.
        if (url.startsWith("https://yun.ssberry.com/mp4hls?") && url.contains("vid")) {
            try {
                String trueUrl = UrlUtils.parseQuery(url).get("vid");
                if (trueUrl.startsWith("http"))
                    return UrlUtils.parseQuery(url).get("vid");
            } catch (Exception e) {
                // A parse failure is only printed, and the URL then goes on to the checks below.
                e.printStackTrace();
            }
        }
        else if (url.startsWith("https://yun.ssberry.com/404.php?") && url.contains("vid")) {
            try {
                String trueUrl = UrlUtils.parseQuery(url).get("vid");
                if (trueUrl.startsWith("http"))
                    return UrlUtils.parseQuery(url).get("vid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.startsWith("https://yun.ssberry.com/acfun58.php?") && url.contains("id")) {
            try {
                String trueUrl = UrlUtils.parseQuery(url).get("id");
                if (trueUrl.startsWith("http"))
                    return UrlUtils.parseQuery(url).get("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (url.startsWith("https://yun.ssberry.com/mp4hls/http")) {
            try {
                String trueUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                return trueUrl.replace("https://yun.ssberry.com/mp4hls/", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any URL not unwrapped above is handled by SiteParser.
        return super.parseRealUrl(url);
    }
}
