/*
 * Turns jsoup Documents from a video site into entity objects: play pages become a PlayDetail,
 * detail pages an AnimeDetail, and search pages a PageResult of SearchItem. parsePlay and
 * parseDetail walk the page the same way. Each div.module-play-list-content block becomes one
 * inner list of Episode, in document order, and each anchor's href is joined onto Api.BASE_URL.
 * parsePlay also compares each built link with the url value to mark the current episode.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AnimePageParser extends SiteParser {

    @Override
    public PlayDetail parsePlay(Document document) {
        PlayDetail detail = new PlayDetail();

        detail.setPlayLink(url);
        int line = 0;
        List<String> lines = null;
        List<List<Episode>> episodes = null;
        // Each matching block is one source line, and its position in this list is the index
        // counted by line.
        ArrayList<Element> titleElements = document.select("div.module-play-list-content");
        episodes = new ArrayList<>();
        for (Element fatherElement : titleElements) {
            List<Episode> episodeList = new ArrayList<>();
            ArrayList<Element> as = fatherElement.select("a");
            for (Element element : as) {
                Episode episode = new Episode();
                episode.setLink(Api.BASE_URL + element.attr("href"));
                // The comparison is exact string equality, so the link built from BASE_URL plus
                // href must match url character for character.
                if (episode.getLink().equals(url)) {
                    episode.setSelect(true);
                    // The default line is the index of the block holding the episode whose link
                    // equals url. If no link matches, setDefaultLine is never called.
                    detail.setDefaultLine(line);
                }
                episode.setName(element.text());
                episodeList.add(episode);
            }
            // line is incremented after every block, including empty ones, so it stays aligned
            // with that block's index in episodes.
            line++;
            episodes.add(episodeList);
        }
        detail.setLines(lines);
        detail.setEpisodes(episodes);
        return detail;
    }

    @Override
    public AnimeDetail parseDetail(Document document) {
        AnimeDetail detail = new AnimeDetail();
        Element cover = document.selectFirst("div.module-item-pic");
        Element img = cover.selectFirst("img");
        // Strips a fixed proxy prefix from data-original so the cover points at the image address
        // itself.
        String coverLink = img.attr("data-original").replace("http://acgnya.com/img.php?url=","");
        if(!coverLink.startsWith("http")) {
            coverLink = "http:" + coverLink;
        }
        detail.setCover(coverLink);
        detail.setTitle(img.attr("alt"));
        detail.setArea(document.selectFirst("div.module-info-tag").text());
        detail.setIntro(document.selectFirst("div.module-info-introduction").text());
        ArrayList<Element> titleElements = document.select("div.module-play-list-content");
        List<List<Episode>> episodes = new ArrayList<>();
        for (Element fatherElement : titleElements) {
            List<Episode> episodeList = new ArrayList<>();
            ArrayList<Element> as = fatherElement.select("a");
            for (Element element : as) {
                Episode episode = new Episode();
                episode.setLink(Api.BASE_URL + element.attr("href"));
                episode.setName(element.text());
                episodeList.add(episode);
            }
            episodes.add(episodeList);
        }
        detail.setEpisodes(episodes);
        return detail;
    }

    @Override
    public PageResult<SearchItem> parseSearch(Document document, String keyword) {
        PageResult<SearchItem> pageResult = new PageResult<>();
        // Without a div.module-items container, the PageResult is returned with no results set and
        // hasMore left at its default.
        if(document.selectFirst("div.module-items") == null) return pageResult;
        ArrayList<Element> searchElements = document.selectFirst("div.module-items").select("div.module-card-item");
        ArrayList<SearchItem> results = new ArrayList<>();
        for (Element element : searchElements) {
            Element link = element.selectFirst("a");
            Elements img = link.select("img");
            String title = img.attr("alt");
            // Cards whose title makes containsKeyword return true are skipped before any
            // SearchItem is built.
            if(containsKeyword(title)) continue;
            SearchItem item = new SearchItem();
            String cover = img.attr("data-original");
            // Here a relative cover is joined to Api.BASE_URL, whereas parseDetail only adds a
            // scheme.
            if(!cover.startsWith("http")) {
                cover = Api.BASE_URL + cover;
            }
            item.setCover(cover);
            item.setLink(Api.BASE_URL + link.attr("href"));
            item.setTitle(title);
            Element statusElement = link.selectFirst("div.module-item-note");
            // The status note is optional, and status stays unset when it is absent.
            if(statusElement != null) {
                item.setStatus(statusElement.text());
            }
            Element desc = element.selectFirst("div.module-info-item-content");
            item.setDescription(desc.text());
            results.add(item);
        }
        pageResult.setResults(results);
        // hasMore depends only on this page: any card kept after filtering counts as a sign of
        // another page, so paging stops when a page yields nothing.
        pageResult.setHasMore(StringUtils.isNotEmpty(results));
        return pageResult;
    }
}
