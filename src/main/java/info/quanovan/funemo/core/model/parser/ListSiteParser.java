/*
 * Turns dm995 pages, fetched as jsoup Documents, into the app's play, detail and search models.
 * SiteParser.create picks this class for urls that start with Api.dm995Url and calls init first,
 * so url holds the page address that parsePlay compares against episode links. parsePlay and
 * parseDetail both build episode lines from div.plist blocks, with one inner list per block and
 * relative hrefs joined onto Api.dm995Url. Cover images go through UrlUtils.resolve instead.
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

/**
 * Parser for sites that list their episode lines in div.plist blocks.
 */
public class ListSiteParser extends SiteParser{
    @Override
    public PlayDetail parsePlay(Document urlDocument) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);
        // The outer list is indexed by block position and each inner list by the position of the
        // li within its block; lineIndex below tracks the outer index.
        List<List<Episode>> episodes = new ArrayList<>();
        Elements ulList = urlDocument.select("div.plist");
        if(ulList != null){
            int lineIndex = 0;
            for (Element ul :ulList){
                List<Episode> line = new ArrayList<>();
                Elements elis = ul.select("li");
                for (Element eli : elis){
                    Episode episode = new Episode();
                    String text = eli.text();
                    // skip the pagination placeholder
                    if("...".equals(text)){
                        continue;
                    }
                    // Links are built by plain concatenation, so href "/play/5-1-2.html" becomes
                    // Api.dm995Url + "/play/5-1-2.html". The selection check below matches only
                    // when url was passed to init in exactly this form. Each li other than "..."
                    // must contain an a, or selectFirst returns null and this line throws.
                    String link = Api.dm995Url+eli.selectFirst("a").attr("href");
                    boolean selected = link.equals(url);
                    // lineIndex counts every div.plist block, including blocks whose items are all
                    // skipped, so it stays aligned with the outer list. If several lines contain
                    // the current url, the last one wins; if none do, setDefaultLine is never
                    // called.
                    if(selected){
                        playDetail.setDefaultLine(lineIndex);
                    }
                    String name = eli.selectFirst("a").text();
                    episode.setName(name);
                    episode.setLink(link);
                    episode.setSelect(selected);
                    line.add(episode);
                }
                lineIndex++;
                episodes.add(line);
            }
        }
        playDetail.setLines(null);
        playDetail.setEpisodes(episodes);
        return playDetail;
    }

    @Override
    public AnimeDetail parseDetail(Document urlDocument) {
        AnimeDetail animeDetail = new AnimeDetail();
        Element contentDiv = urlDocument.selectFirst("div.content");
        // Assumes div.content exists and holds an img; if either is missing, selectFirst returns
        // null and the next call throws NullPointerException.
        Element img = contentDiv.selectFirst("img");
        String src = img.attr("src");
        String cover = UrlUtils.resolve(Api.dm995Url,src);
        animeDetail.setCover(cover);
        String alt = img.attr("alt");
        animeDetail.setTitle(alt);
        // The first three dd elements are read by position as area, years and tags, so a page with
        // fewer than three throws IndexOutOfBoundsException.
        Elements dds = contentDiv.select("dd");
        String area = dds.get(0).text();
        animeDetail.setArea(area);
        String years = dds.get(1).text();
        animeDetail.setYears(years);
        String tags = dds.get(2).text();
        animeDetail.setTags(tags);
        // Elements.text joins the text of every matching div.des2 and gives an empty string when
        // there is none.
        String intro = contentDiv.select("div.des2").text();
        animeDetail.setIntro(intro);
        List<List<Episode>> epList = new ArrayList<>();
        Elements plists = urlDocument.select("div.plist");
        for(Element plist : plists){
            List<Episode> episodes = new ArrayList<>();
            Elements lis = plist.select("li");
            // Like parsePlay, this loop skips "..." items. Each other li is expected to
            // contain a link.
            for(Element li : lis){
                if("...".equals(li.text())){
                    continue;
                }
                Element a = li.selectFirst("a");
                Episode episode = new Episode();
                // Detail episodes get no selection flag, unlike parsePlay, where each link is
                // compared with url.
                String link = Api.dm995Url+a.attr("href");
                episode.setLink(link);
                episode.setName(a.text());
                episodes.add(episode);
            }
            epList.add(episodes);
        }
        animeDetail.setEpisodes(epList);
        return animeDetail;
    }

    @Override
    public PageResult<SearchItem> parseSearch(Document urlDocument, String keyword) {
        PageResult<SearchItem> result = new PageResult<>();
        List<SearchItem> items = new ArrayList<>();
        // Only the first div.index-tj is scanned, and each a.li-hv in it is one result. A page
        // without that div makes selectFirst return null, and this line throws.
        Elements lis = urlDocument.selectFirst("div.index-tj").select("a.li-hv");
        for (Element li : lis){
            SearchItem item = new SearchItem();
            String link = Api.dm995Url+li.attr("href");
            item.setLink(link);
            Element img = li.selectFirst("img");
            // The cover comes from the img's data-original attribute, and the title comes from the
            // anchor's own title attribute.
            String src = img.attr("data-original");
            src = UrlUtils.resolve(Api.dm995Url,src);
            item.setCover(src);
            String alt = li.attr("title");
            item.setTitle(alt);
            // Every result anchor must contain a p.bz, or this line throws.
            String status = li.selectFirst("p.bz").text();
            item.setStatus(status);
            items.add(item);
        }
        // hasMore comes from the collected list alone; the page's own paging links are not read.
        result.setHasMore(StringUtils.isNotEmpty(items));
        result.setResults(items);
        return result;
    }
}
