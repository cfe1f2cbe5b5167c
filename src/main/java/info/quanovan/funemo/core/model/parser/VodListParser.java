/*
 * Parses pages of the site at Api.vodListUrl, which use stui class names, into play, home, detail
 * and search models. SiteParser.create selects this class for urls with that prefix and sets url
 * through init, which parsePlay then compares with episode links. Play and detail pages read one
 * episode line from each ul.stui-content__playlist, with hrefs concatenated onto Api.vodListUrl.
 * Home and detail images are resolved against the same address with UrlUtils.resolve. Search drops
 * results by keyword and by filter words before building items.
 */
package info.quanovan.funemo.core.model.parser;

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

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Parser for sites built on the stui vod list template.
 */
public class VodListParser extends SiteParser{

    @Override
    public PlayDetail parsePlay(Document urlDocument) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);
        List<List<Episode>> episodes = new ArrayList<>();
        // Each ul becomes one line, and every anchor in it is an episode; unlike ListSiteParser,
        // no "..." items are skipped.
        Elements select = urlDocument.select("ul.stui-content__playlist");
        int lineIndex = 0;
        for (Element ul : select){
            List<Episode> eps = new ArrayList<>();
            Elements as = ul.select("a");
            for (Element a : as){
                Episode episode = new Episode();
                episode.setLink(Api.vodListUrl+a.attr("href"));
                // The concatenated link must equal url exactly to be marked. When several lines
                // hold it, the last one sets defaultLine; when none do, defaultLine is left unset.
                if(url.equals(episode.getLink())){
                    episode.setSelect(true);
                    playDetail.setDefaultLine(lineIndex);
                }
                episode.setName(a.text());
                eps.add(episode);
            }
            lineIndex++;
            episodes.add(eps);
        }
        playDetail.setEpisodes(episodes);
        return playDetail;
    }

    @Override
    public HomeData parseHome(Document document) {
        // Each div.col-lg-wide-75 becomes one module. Its first h3 must hold an anchor, which
        // gives the module title and more link, and the div must contain a ul.stui-vodlist;
        // otherwise the chained selectFirst calls throw NullPointerException.
        Elements select = document.select("div.col-lg-wide-75");
        HomeData home = new HomeData();
        List<HomeData.AnimeModule> alist = new ArrayList<>();
        for (Element div : select){
            HomeData.AnimeModule module = new HomeData.AnimeModule();
            List<AnimeItem> animes = new ArrayList<>();
            Element a = div.selectFirst("h3").selectFirst("a");
            String moduleTitle = a.text();
            module.setTitle(moduleTitle);
            String moduleMoreLink = Api.vodListUrl+a.attr("href");
            module.setMoreLink(moduleMoreLink);
            Element ul = div.selectFirst("ul.stui-vodlist");
            Elements ali = ul.select("a.stui-vodlist__thumb");
            for (Element aitem : ali){
                AnimeItem item = new AnimeItem();
                String link = Api.vodListUrl+aitem.attr("href");
                item.setLink(link);
                String title = aitem.attr("title");
                item.setTitle(title);
                // The update label is optional, so an item without span.pic-text keeps whatever
                // update the new AnimeItem starts with.
                Element span = aitem.selectFirst("span.pic-text");
                if(span != null){
                    String update = span.text();
                    item.setUpdate(update);
                }
                // Image addresses go through UrlUtils.resolve, while item and module links are
                // built by plain concatenation.
                String dataOriginal = aitem.attr("data-original");
                String imgUrl = UrlUtils.resolve(Api.vodListUrl, dataOriginal);
                item.setImg(imgUrl);
                animes.add(item);
            }
            module.setAnimes(animes);
            alist.add(module);
        }
        home.setAnimeModules(alist);
        return home;
    }

    @Override
    public AnimeDetail parseDetail(Document urlDocument) {
        AnimeDetail detail = new AnimeDetail();
        // The cover comes from the data-original attribute of the img inside the first
        // a.stui-vodlist__thumb. A page lacking either element throws here.
        Element cover = urlDocument.selectFirst("a.stui-vodlist__thumb");
        String coverUrl = cover.selectFirst("img").attr("data-original");
        detail.setCover(UrlUtils.resolve(Api.vodListUrl, coverUrl));
        Element h1 = urlDocument.selectFirst("h1");
        String title = h1.text();
        detail.setTitle(title);
        Element div = urlDocument.selectFirst("div.stui-content__detail");
        // Paragraphs are read by position: index 0 gives the area and index 3 the years, so the
        // detail block needs at least four p elements. Indexes 1 and 2 are not read.
        Elements ps = div.select("p");
        String area = ps.get(0).text();
        detail.setArea(area);
        String years = ps.get(3).text();
        detail.setYears(years);
        // Only the first p.col-pd is used, and a page without one throws here.
        String intro = urlDocument.selectFirst("p.col-pd").text();
        detail.setIntro(intro);
        List<List<Episode>> elist = new ArrayList<>();
        Elements playlists = urlDocument.select("ul.stui-content__playlist");
        for(Element plist : playlists){
            List<Episode> episodes = new ArrayList<>();
            Elements as = plist.select("a");
            // As in parsePlay, every anchor counts as an episode, but none is marked selected,
            // since url is not consulted.
            for(Element a : as){
                Episode episode = new Episode();
                String link = Api.vodListUrl+a.attr("href");
                episode.setLink(link);
                episode.setName(a.text());
                episodes.add(episode);
            }
            elist.add(episodes);
        }
        detail.setEpisodes(elist);
        return detail;
    }

    @Override
    public PageResult<SearchItem> parseSearch(Document urlDocument, String keyword) {
        // Results are the li elements of the first div.search_list. A page without that div makes
        // selectFirst return null, and this line throws.
        Elements select = urlDocument.selectFirst("div.search_list").select("li");
        PageResult<SearchItem> result = new PageResult<>();
        List<SearchItem> items = new ArrayList<>();
        for (Element li : select){
            Element ehref = li.selectFirst("a");
            Element img = ehref.selectFirst("img");
            String title = img.attr("alt");
            // A result is dropped when its img alt contains any filter word or lacks the keyword
            // as a case-sensitive substring. For example, keyword "Moon" keeps "Blue Moon" and
            // drops "blue moon". A null keyword throws in contains.
            if(containsKeyword(title) ||!title.contains(keyword)){
                continue;
            }
            SearchItem item = new SearchItem();
            String coverUrl = img.attr("data-original");
            // Covers that start with "http", including "https", are kept as they are. Others, such
            // as "/pic/1.jpg", become Api.jujiUrl + "/pic/1.jpg".
            if(!coverUrl.startsWith("http")){
                coverUrl = Api.jujiUrl+coverUrl;
            }
            item.setCover(coverUrl);
            // The href is stored as given, without a site prefix, unlike the links built in the
            // other methods here.
            String link = ehref.attr("href");
            item.setLink(link);
            item.setTitle(title);
            // The status is optional, but the description below is not, so each kept li must
            // contain a p.nostag.
            Element jidi = ehref.selectFirst("div.jidi");
            if(jidi != null) {
                item.setStatus(jidi.text());
            }
            String desc = li.selectFirst("p.nostag").text();
            item.setDescription(desc);
            items.add(item);
        }
        result.setResults(items);
        // hasMore is computed from the filtered list, so a page whose results were all dropped by
        // the keyword test reports the same as an empty page.
        result.setHasMore(StringUtils.isNotEmpty(items));
        return result;
    }
}
