/*
 * Parses pages in the stui-vodlist layout with jsoup into play, home, detail and search entities,
 * and unwraps two parser-wrapper URL forms. Episode and home links are built by appending href to
 * the inherited baseUrl, while search uses Api.LIBVIO_URL. parsePlay and parseDetail keep only
 * lines whose label contains LINE, HD or 播放 and drop empty ones, so positions in the kept list can
 * differ from positions on the page. parseRealUrl hands unmatched URLs to SiteParser.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.HomeData;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StuiVodParser extends SiteParser {
    @Override
    public PlayDetail parsePlay(Document document) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);

        List<List<Episode>> lines = new ArrayList<>();
        // index counts only kept lines, so it is a position in lines rather than a tab position.
        int index = 0; // 默认线路

        // li 线路
        Element playBox = document.selectFirst("div#play-box");
        Element tabList = playBox.selectFirst("ul.play-tab");
        ArrayList<Element> liCategoryList = tabList.select("li");

        // ul 播放列表
        ArrayList<Element> ulPlayList = playBox.select("ul.stui-play__list");

        // Tab i is paired with the i-th ul.stui-play__list by position, so the page needs a list
        // for every tab that passes the label filter.
        for (int i = 0; i < liCategoryList.size(); i++) {
            if (!(liCategoryList.get(i).text().contains("LINE")
                    || liCategoryList.get(i).text().contains("HD")
                    || liCategoryList.get(i).text().contains("播放")))
                continue;

            List<Episode> episodes = new ArrayList<>();
            ArrayList<Element> aPlayList = ulPlayList.get(i).select("a");
            for (Element a : aPlayList) {
                Episode episode = new Episode();
                episode.setLink(baseUrl + a.attr("href"));
                // An exact match against the inherited url field marks the current episode, and
                // its line gets index before the increment below. Example: with tabs LINE1, 下载 and
                // HD2 and the match in HD2, 下载 is skipped, so the default line is 1.
                if (episode.getLink().equals(url)) {
                    episode.setSelect(true);
                    playDetail.setDefaultLine(index);
                }
                episode.setName(a.text());
                episodes.add(episode);
            }
            // An empty line is skipped without advancing index, which keeps index aligned with
            // lines.
            if (StringUtils.isEmpty(episodes))
                continue;
            index += 1;
            lines.add(episodes);
        }
        playDetail.setEpisodes(lines);
        return playDetail;
    }

    @Override
    public HomeData parseHome(Document document) {
        // animes
        ArrayList<Element> vodListHeads = document.select("div.stui-vodlist__head");
        // Heads and lists are matched by position, head i with list i+1, so the first
        // ul.stui-vodlist on the page is never read as a module.
        ArrayList<Element> vodLists = document.select("ul.stui-vodlist");
        HomeData homeData = new HomeData();
        List<HomeData.AnimeModule> animeModules = new ArrayList<>();
        for (int i = 0; i < vodListHeads.size(); i++) {
            HomeData.AnimeModule module = new HomeData.AnimeModule();
            List<AnimeItem> animeItems = new ArrayList<>();
            Element a = vodListHeads.get(i).selectFirst("h3").selectFirst("a");
            // 去除电影
            if (a.text().contains("电影"))
                continue;
            // A skipped 电影 head does not shift the pairing, because i still advances for it.
            module.setTitle(a.text());
            module.setMoreLink(baseUrl + a.attr("href") );
            ArrayList<Element> aList = vodLists.get(i+1).select("a.stui-vodlist__thumb");
            for (Element aAnime : aList) {
                AnimeItem animeItem = new AnimeItem();
                animeItem.setLink(baseUrl + aAnime.attr("href"));
                animeItem.setTitle(aAnime.attr("title"));
                Element span = aAnime.selectFirst("span.pic-text");
                if (span != null)
                    animeItem.setUpdate(span.text());
                // The thumbnail URL is in data-original and is resolved against baseUrl, so
                // relative paths become absolute.
                String imgUrl = aAnime.attr("data-original");
                animeItem.setImg(UrlUtils.resolve(baseUrl, imgUrl));
                animeItems.add(animeItem);
            }
            module.setAnimes(animeItems);
            animeModules.add(module);
        }
        homeData.setAnimeModules(animeModules);
        return homeData;
    }

    @Override
    public AnimeDetail parseDetail(Document document) {
        AnimeDetail animeDetail = new AnimeDetail();

        Element aPic = document.selectFirst("a.pic");
        Element img = aPic.selectFirst("img");
        String cover = img.attr("data-original"); //原封面
        if (!cover.startsWith("http"))
            cover = "http:" + cover; //补上http
        animeDetail.setCover(cover);

        animeDetail.setTitle(document.selectFirst("h1").text());
        Element infoBox = document.selectFirst("div.stui-content__detail"); //整个详细信息盒子
        // Detail fields are taken by position among the p elements of div.stui-content__detail:
        // the first is the area, and the fifth, when present, is the years.
        ArrayList<Element> infoBoxPList = infoBox.select("p"); //详细信息p的列表
        animeDetail.setArea(infoBoxPList.get(0).text()); // 地区
        if (infoBoxPList.size() > 4)
            animeDetail.setYears(infoBoxPList.get(4).text()); // 年份 有些没
        animeDetail.setIntro(document.selectFirst("span.detail-content").text());

        List<List<Episode>> lines = new ArrayList<>();
        // 解析线路和剧集
        if (document.select("div.stui-vodlist__head") != null) {
            // Each div.stui-vodlist__head is a candidate line: its h3 text decides whether it is
            // kept, and its episodes are the anchors inside that same head.
            ArrayList<Element> headList = document.select("div.stui-vodlist__head");
            for (Element head : headList) {
                // 获取标题
                Elements h3 = head.select("h3");
                String title = h3.text();
                // 去除其他多余的
                if (!(title.contains("LINE") || title.contains("HD") || title.contains("播放")))
                    continue;
                List<Episode> episodes = new ArrayList<>();
                ArrayList<Element> ulList = head.select("a");
                for (Element a : ulList) {
                    Episode episode = new Episode();
                    episode.setLink(baseUrl + a.attr("href"));
                    episode.setName(a.text());
                    episodes.add(episode);
                }
                // Heads with no anchors are dropped, so lines holds only non-empty lines that
                // passed the filter.
                if (StringUtils.isEmpty(episodes))
                    continue;
                lines.add(episodes);
            }
        }
        animeDetail.setEpisodes(lines);

        return animeDetail;
    }

    @Override
    public PageResult<SearchItem> parseSearch(Document document, String content) {
        // Results are the div.stui-vodlist__box entries in the first ul.stui-vodlist; each entry's
        // first anchor holds the title, cover, link and optional status.
        Element xlist = document.selectFirst("ul.stui-vodlist");
        ArrayList<Element> animeList = xlist.select("div.stui-vodlist__box");

        PageResult<SearchItem> result = new PageResult<>();
        List<SearchItem> searchItems = new ArrayList<>();

        for (Element listItem : animeList) {
            Element a = listItem.selectFirst("a");
            String title = a.attr("title");

            // Titles for which the inherited containsKeyword returns true are dropped before any
            // item is built, and an all-filtered page then reports no more pages.
            if (containsKeyword(title))
                continue;

            SearchItem searchItem = new SearchItem();

            // A cover not starting with http is prefixed with Api.LIBVIO_URL, and the link is
            // always built from Api.LIBVIO_URL rather than baseUrl.
            String cover = a.attr("data-original");
            if (!cover.startsWith("http"))
                cover = Api.LIBVIO_URL + cover;

            searchItem.setCover(cover);
            searchItem.setLink(Api.LIBVIO_URL + a.attr("href"));
            searchItem.setTitle(title);
            searchItem.setTags("来源: libvio");
            Element span = a.selectFirst("span.pic-text");
            if (span != null)
                searchItem.setStatus(span.text());
            searchItems.add(searchItem);
        }

        result.setResults(searchItems);
        // 如搜索结果为空，默认hasMore不可翻页
        result.setHasMore(StringUtils.isNotEmpty(searchItems));
        return result;
    }

    @Override
    public String parseRealUrl(String url) {
        // Each wrapper prefix is removed wherever it appears, leaving the wrapped address; the
        // first form is checked first, and a URL matching neither goes to SiteParser.
        if (url.contains("http://jx.995dm.com/?url="))
            return url.replace("http://jx.995dm.com/?url=", "");
        else if (url.contains("http://www.995dm.com/dmd8dz/?url="))
            return url.replace("http://www.995dm.com/dmd8dz/?url=", "");

        return super.parseRealUrl(url);
    }
}
