/*
 * Parses pages of the site behind Api.SORT_ITEM_URL with jsoup into play, detail and search
 * entities. Episode lines come from each div.sort-item block, with each anchor's href appended to
 * Api.SORT_ITEM_URL. parsePlay marks the episode equal to the inherited url field and records its
 * block's position as the default line, while parseDetail builds the same lists unmarked. Real-URL
 * resolution is left to SiteParser.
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

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SortItemParser extends SiteParser{
    @Override
    public PlayDetail parsePlay(Document document) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url); // 默认设为原地址

        // 解析剧集
        ArrayList<Element> sortItemsEl = document.select("div.sort-item");
        List<List<Episode>> lines = new ArrayList<>();
        if (StringUtils.isNotEmpty(sortItemsEl)) {
            // index is the block position and advances after every block, including empty ones, so
            // setDefaultLine points into lines; a match in the first block gives 0.
            int index = 0;
            for (Element sortItemEl : sortItemsEl) {
                List<Episode> episodes = new ArrayList<>();
                ArrayList<Element> aList = sortItemEl.select("a");
                for (Element a : aList) {
                    // 单个剧集
                    Episode episode = new Episode();
                    episode.setLink(Api.SORT_ITEM_URL + a.attr("href"));
                    // The current episode is found by exact string match with url, so it is
                    // only marked if the page URL is in the same absolute form.
                    if (episode.getLink().equals(url)) {
                        episode.setSelect(true);
                        playDetail.setDefaultLine(index);
                    }
                    episode.setName(a.text());
                    episodes.add(episode);
                }
                index++;
                lines.add(episodes);
            }
        }
        playDetail.setEpisodes(lines);
        return playDetail;
    }

    @Override
    public AnimeDetail parseDetail(Document document) {
        // Expects main#main containing div.content; the first lazy-loaded image supplies the
        // cover, from its data-src resolved against Api.SORT_ITEM_URL, and the title, from its alt
        // text.
        Element main = document.selectFirst("main#main");
        Element div_content = main.selectFirst("div.content");
        AnimeDetail animeDetail = new AnimeDetail();
        Element img = div_content.selectFirst("img.lazyload");
        String cover = img.attr("data-src");
        animeDetail.setCover(UrlUtils.resolve(Api.SORT_ITEM_URL, cover));
        String title = img.attr("alt");
        animeDetail.setTitle(title);
        // Area is the text of div.video-info-aux and the intro is the first span inside
        // div.vod_content; years and views are not set for this site.
        animeDetail.setArea(div_content.selectFirst("div.video-info-aux").text());
        animeDetail.setIntro(div_content.selectFirst("div.vod_content").selectFirst("span").text());

        // 解析剧集
        ArrayList<Element> sortItemsEl = document.select("div.sort-item");
        List<List<Episode>> lines = new ArrayList<>();
        if (StringUtils.isNotEmpty(sortItemsEl)) {
            for (Element sortItemEl : sortItemsEl) {
                List<Episode> episodes = new ArrayList<>();
                ArrayList<Element> aList = sortItemEl.select("a");
                for (Element a : aList) {
                    // 单个剧集
                    Episode episode = new Episode();
                    episode.setLink(Api.SORT_ITEM_URL + a.attr("href"));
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
        Element div_items = document.selectFirst("div.module-items");
        ArrayList<Element> searchItems = div_items.select("div.module-search-item");

        for (Element searchItem : searchItems) {
            SearchItem item = new SearchItem();

            // The a.video-serial anchor supplies three fields: the link from its href, the title
            // from its title attribute and the status from its text.
            Element videoSerial = searchItem.selectFirst("a.video-serial");
            item.setLink(Api.SORT_ITEM_URL + videoSerial.attr("href"));

            Element img = searchItem.selectFirst("img");
            String cover = img.attr("data-src");
            item.setCover(UrlUtils.resolve(Api.SORT_ITEM_URL, cover));

            item.setTitle(videoSerial.attr("title"));
            item.setStatus(videoSerial.text());
            searchList.add(item);
        }

        // hasMore is true whenever this page yielded a result, so paging ends at the first empty
        // page.
        result.setHasMore(StringUtils.isNotEmpty(searchList));
        result.setResults(searchList);

        return result;
    }
}
