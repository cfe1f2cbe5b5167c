/*
 * Turns another site's jsoup documents into play, detail and search entities. Unlike
 * SiteOneParser, it builds links from the static Api.baseUrl rather than the inherited baseUrl,
 * and its search results are not filtered by key. parsePlay still reads the inherited url to mark
 * the episode being played.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SiteTwoParser extends SiteParser {
    /**
     * Builds one episode list per ul.fed-tabs-btm, with i as the line index of that list.
     */
    @Override
    public PlayDetail parsePlay(Document doc) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);
        List<List<Episode>> episodes = new ArrayList<>();

        ArrayList<Element> lineList = doc.select("ul.fed-tabs-btm");
        // With no lines, the result carries only the play link, and its episodes and default line
        // stay unset.
        if(lineList == null || lineList.size() < 1){
            return playDetail;
        }
        int i = 0;
        for (Element line : lineList) {
            List<Episode> lineEpisodes = new ArrayList<>();
            Elements lineLinks = line.select("li");
            for (Element lineLink : lineLinks) {
                Episode episode = new Episode();
                String curEp = lineLink.selectFirst("a").attr("href");
                // An episode is marked selected when its href is empty or Api.baseUrl plus the
                // href equals url; several can be marked, and the last one sets the default line.
                if (StringUtils.isEmpty(curEp) || url.equals(Api.baseUrl + curEp)) {
                    episode.setSelect(true);
                    playDetail.setDefaultLine(i);
                }
                episode.setName(lineLink.selectFirst("a").text());
                String link = curEp;
                episode.setLink(Api.baseUrl + link);
                lineEpisodes.add(episode);
            }
            i++;
            episodes.add(lineEpisodes);
        }
        playDetail.setEpisodes(episodes);

        return playDetail;
    }

    @Override
    public AnimeDetail parseDetail(Document document) {
        AnimeDetail animeDetail = new AnimeDetail();
        Element divLazy = document.selectFirst("div.fed-main-info");


        String coverImgStr = divLazy.selectFirst("a.fed-list-pics").attr("data-original");
        animeDetail.setCover(coverImgStr.startsWith("http")?coverImgStr:"http:" + coverImgStr);

        Element titleEl = divLazy.selectFirst("h1");
        if(titleEl != null) {
            animeDetail.setTitle(titleEl.text());
        }

        // Meta rows are read by position (index 2 is tags, 3 is area, 4 is years), so the list
        // needs at least five li items.
        Elements metaRows = divLazy.selectFirst("ul.fed-part-rows").select("li");
        animeDetail.setArea(metaRows.get(3).text());
        animeDetail.setYears(metaRows.get(4).text());
        animeDetail.setTags(metaRows.get(2).text());



        // This attribute selector matches the class value as one exact string, so the same classes
        // in another order or with an extra class do not match.
        animeDetail.setIntro(divLazy.selectFirst("p[class=fed-conv-text fed-padding fed-text-muted]").text());

        List<List<Episode>> episodesLinks = new ArrayList<>();

        // Episodes come only from tab lists inside div.fed-main-info, and none is marked selected.
        Elements players = divLazy.select("ul.fed-tabs-btm");
        for (Element player : players) {
            List<Episode> episodes = new ArrayList<>();
            Elements a = player.select("li");
            for (Element element : a) {
                Element link = element.selectFirst("a");
                Episode e = new Episode();
                e.setLink(Api.baseUrl + link.attr("href"));
                e.setName(link.text());
                episodes.add(e);
            }
            episodesLinks.add(episodes);
        }


        animeDetail.setEpisodes(episodesLinks);
        return animeDetail;
    }

    /**
     * Reads each dl.fed-list-deta inside the first div.fed-main-info; key is not used to filter
     * the results.
     */
    @Override
    public PageResult<SearchItem> parseSearch(Document doc, String key) {
        PageResult<SearchItem> pageResult = new PageResult<>();
        List<SearchItem> itemList = new ArrayList<>();

        Element playlistHtml = doc.selectFirst("div.fed-main-info");
        Elements elements = playlistHtml.select("dl.fed-list-deta");

        for (Element element : elements) {
            SearchItem item = new SearchItem();

            Element link = element.selectFirst("a");
            item.setLink(Api.baseUrl + link.attr("href")); //详情页地址


            // The cover comes from the same first link's data-original and is resolved against
            // Api.baseUrl, not concatenated like the link.
            String cover = link.attr("data-original");//封面
            item.setCover(UrlUtils.resolve(Api.baseUrl, cover));


            item.setTitle(element.selectFirst("h3").text());//名

            // The description keeps the inner HTML of the remarks span.
            item.setDescription(element.selectFirst("span.fed-list-remarks").html());

            itemList.add(item);
        }
        pageResult.setResults(itemList);
        // hasMore follows StringUtils.isNotEmpty of this page's items.
        pageResult.setHasMore(StringUtils.isNotEmpty(itemList));
        return pageResult;
    }


}
