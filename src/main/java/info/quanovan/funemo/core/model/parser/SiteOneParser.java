/*
 * Turns one site's jsoup-parsed HTML pages into the app's entities: a play page, the home page, a
 * detail page, search results and a recommend list. Each method selects blocks by CSS, builds
 * entity objects from them and returns them, and no method keeps state between calls. Episode and
 * item links are built by putting the inherited baseUrl in front of the raw href, while image
 * paths go through UrlUtils.resolve. parsePlay also relies on the inherited url holding the
 * address of the page being parsed, both as the play link and to mark the current episode.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.HomeData;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Scrapes one site's pages into the app's entities, using the fields url and baseUrl that it
 * inherits from SiteParser; relative hrefs are joined by plain concatenation with baseUrl.
 */
public class SiteOneParser extends SiteParser{
    /**
     * Builds the episode grid first, one inner list per div.play_list_box, with i as the index of
     * that box. It then scans the scripts for the player config to form the parse link.
     */
    @Override
    public PlayDetail parsePlay(Document doc) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);

        Elements links = doc.select("div.play_list_box");
        List<List<Episode>> episodes = new ArrayList<>();
        int i = 0;
        for (Element link : links) {
            List<Episode> lineEpisodes = new ArrayList<>();
            Elements lineLinks = link.select("a");
            for (Element lineLink : lineLinks) {
                Episode episode = new Episode();
                episode.setLink(baseUrl + lineLink.attr("href"));
                // Only an exact string match with url counts; if no episode matches, no line
                // is marked and the default line stays unset.
                if(url.equals(episode.getLink())){
                    episode.setSelect(true);
                    // If several boxes contain a matching episode, the index of the last one stays
                    // as the default line.
                    playDetail.setDefaultLine(i);
                }
                episode.setName(lineLink.text());
                lineEpisodes.add(episode);
            }
            i++;
            episodes.add(lineEpisodes);
        }
        playDetail.setEpisodes(episodes);

        // 获取视频地址
        Elements scripts = doc.select("script");
        // Only scripts whose type attribute contains "text" are checked; a script with no type
        // attribute yields an empty string and is skipped.
        for (Element script : scripts) {
            if(!script.attr("type").contains("text")){
                continue;
            }
            if(script.data().contains("player")){
                // Strips the assignment prefix so the rest can be parsed as a JSON object; if
                // parsing fails, the exception is only printed and the loop moves on to the next
                // script.
                String json = script.data().replace("var player_aaaa=", "");
                try {
                    JSONObject videoInfoJson = new JSONObject(json);
                    Object uid = videoInfoJson.get("id");
                    // This local url shadows the inherited field for the rest of the try block, so
                    // the query below carries the JSON value, not the page address.
                    Object url = videoInfoJson.get("url");
                    String videoLink = baseUrl + "/addons/dp/player/dp.php?key=0&from=&id=" + uid+"&api=&url="+url;
                    playDetail.setParseVideoLink(videoLink);
                    // Stops at the first script that parses, so later player scripts are ignored;
                    // if none parse, the parse link stays unset.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return playDetail;
    }

    /**
     * Each div.box becomes a module only when it has both a div.title-a and a div.list-a, and
     * boxes whose h2 title contains "直播" are dropped.
     */
    @Override
    public HomeData parseHome(Document doc) {

        Elements l = doc.select("div.box");
        HomeData homeData = new HomeData();
        List<HomeData.AnimeModule> animeModules = new ArrayList<>();
        for (Element element : l) {
            Element titleA = element.selectFirst("div.title-a");
            if(titleA == null){
                continue;
            }
            Element listA = element.selectFirst("div.list-a");
            if(listA == null){
                continue;
            }
            String title = titleA.selectFirst("h2").text();
            if(title.contains("直播")){
                continue;
            }
            HomeData.AnimeModule animeModule = new HomeData.AnimeModule();
            List<AnimeItem> animeList = new ArrayList<>();
            animeModule.setTitle(title);
            // The more-link is optional and comes from the first a.cor4 anywhere in the box, not
            // only in the title block.
            if(element.selectFirst("a.cor4") != null){
                animeModule.setMoreLink(baseUrl+element.selectFirst("a.cor4").attr("href"));
            }

            Elements lis = listA.select("li");
            for (Element li : lis) {
                // 热播推荐只搜索前三个数据
                if(title.equals("热播推荐") && animeList.size() == 3){
                    break;
                }
                Element a = li.selectFirst("a");
                AnimeItem animeItem = new AnimeItem();
                animeItem.setLink(baseUrl + a.attr("href"));
                animeItem.setTitle(a.attr("title"));
                // The cover path is the data-original of the first div inside the link, trimmed
                // before it is resolved against baseUrl.
                String imgStr = a.selectFirst("div").attr("data-original").trim();
                // 更新状态
                Element updateEl = li.selectFirst("span.list-remarks");
                // Remarks are optional; without them the item's update text stays unset.
                if(updateEl != null) {
                    animeItem.setUpdate(updateEl.text());
                }

                animeItem.setImg(UrlUtils.resolve(baseUrl, imgStr));

                animeList.add(animeItem);
            }
            animeModule.setAnimes(animeList);
            animeModules.add(animeModule);
        }
        homeData.setAnimeModules(animeModules);

        return homeData;
    }

    /**
     * Reads the cover, title, area and intro from fixed selectors and groups episode links per
     * div.play_list_box, as parsePlay does, but marks no episode as selected and reads no player
     * script.
     */
    @Override
    public AnimeDetail parseDetail(Document document) {
        AnimeDetail animeDetail = new AnimeDetail();
        Element divLazy = document.selectFirst("div.lazy");

        String coverImgStr = divLazy.attr("data-original").trim();
        animeDetail.setCover(UrlUtils.resolve(baseUrl, coverImgStr));

        Element dtInfoBox = document.selectFirst("div.dt-info-box");
        animeDetail.setTitle(dtInfoBox.selectFirst("h2").text());
        animeDetail.setArea(document.selectFirst("a.deployment").text());

        // The intro keeps the inner HTML of the m-box, markup included, not plain text.
        animeDetail.setIntro(document.selectFirst("div.detail-box").selectFirst("div.m-box")
                .html());

        List<List<Episode>> episodesLinks = new ArrayList<>();

        Elements players = document.select("div.play_list_box");
        for (Element player : players) {
            List<Episode> episodes = new ArrayList<>();
            Elements a = player.select("a");
            for (Element element : a) {
                Episode e = new Episode();
                e.setLink(baseUrl + element.attr("href"));
                e.setName(element.text());
                episodes.add(e);
            }
            episodesLinks.add(episodes);
        }


        animeDetail.setEpisodes(episodesLinks);
        return animeDetail;
    }

    /**
     * Builds an item from each li.search-list, keeping only titles that contain key as a
     * case-sensitive substring and that the inherited containsKeyword does not flag; with key
     * "Sea", "Blue Sea" is kept and "blue sea" is dropped.
     */
    @Override
    public PageResult<SearchItem> parseSearch(Document document, String key) {
        Elements firstList = document.select("li.search-list");
        PageResult<SearchItem> pageResult = new PageResult<>();
        List<SearchItem> searchList = new ArrayList<>();

        for (Element element : firstList) {
            Element a = element.selectFirst("a");
            Element divLazy = element.selectFirst("div.lazy");
            String title = a.text();
            // 判断是否过滤
            if(containsKeyword(title) || !title.contains(key)){
                continue;
            }

            SearchItem item = new SearchItem();

            String cover = divLazy.attr("data-original");
            item.setCover(UrlUtils.resolve(baseUrl, cover));
            item.setLink(baseUrl + a.attr("href"));
            item.setTitle(title);
            Element deploymentEl = element.selectFirst("a.deployment");
            if(deploymentEl != null) {
                item.setStatus(deploymentEl.text());
            }

            searchList.add(item);
        }


        pageResult.setResults(searchList);
        // hasMore is taken from StringUtils.isNotEmpty on the filtered list, not from any pager in
        // the page, so the filtering above affects it.
        pageResult.setHasMore(StringUtils.isNotEmpty(searchList));
        return pageResult;
    }

    /**
     * Reads only the first div.list-a of the page and builds each item as parseHome does, except
     * that the remarks span is looked up inside the link, not in the li.
     */
    @Override
    public PageResult<AnimeItem> parseRecommend(Document doc) {
        PageResult<AnimeItem> pageResult = new PageResult<>();
        List<AnimeItem> animeList = new ArrayList<>();
        Elements lis = doc.selectFirst("div.list-a").select("li");
        for (Element li : lis) {

            Element a = li.selectFirst("a");
            AnimeItem animeItem = new AnimeItem();
            animeItem.setLink(baseUrl + a.attr("href"));
            animeItem.setTitle(a.attr("title"));

            Element span = a.selectFirst("span.list-remarks");
            if(StringUtils.isNotEmpty(span)) {
                animeItem.setUpdate(span.text());
            }
            String imgStr = a.selectFirst("div").attr("data-original").trim();

            animeItem.setImg(UrlUtils.resolve(baseUrl, imgStr));

            animeList.add(animeItem);
        }
        pageResult.setResults(animeList);
        // As in parseSearch, hasMore depends only on this page's item list.
        pageResult.setHasMore(StringUtils.isNotEmpty(animeList));
        return pageResult;
    }
}
