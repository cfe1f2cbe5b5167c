/*
 * Parses pages built with "fed-" class markup into play, detail and search models. Links are made
 * by appending hrefs to Api.FED_BASE_URL. parsePlay also compares them against the inherited
 * this.url, the address of the loaded page. When the page's jump anchor points somewhere else,
 * parsePlay returns only a reload address. Otherwise it returns the title, the episode lines and
 * the line holding the current episode. parseSearch drops titles that the inherited
 * containsKeyword flags. parseRealUrl unwraps one fixed wrapper prefix before falling back to the
 * superclass.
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

/**
 * k6dm.com 解析实现
 */
public class FedSiteParser extends SiteParser {
    
    @Override
    public PlayDetail parsePlay(Document document) {
        PlayDetail detail = new PlayDetail();
        
        Element ref = document.selectFirst("div.jump");
        // A reload happens only when div.jump and its a#href both exist and that href differs from
        // the current address.
        if (ref != null && ref.selectFirst("a#href") != null && !this.url.equals(ref.selectFirst("a#href").attr("href"))) {
            // 跳转链接指向别的地址时，把当前地址的 id 部分换掉后重新加载
            String tmp = ref.selectFirst("a#href").attr("href");
            
            // The id segment is cut from both addresses and swapped. For example, a target ending
            // "/id/42.html" gives "/id/42", and a current address ending "/id/7/sid/1/nid/1.html"
            // gives "/id/7". The reload address then ends "/id/42/sid/1/nid/1.html". Both strings
            // need these markers, or substring throws.
            String real = tmp.substring(tmp.lastIndexOf("/id/"), tmp.lastIndexOf("."));
            String old = this.url.substring(this.url.lastIndexOf("/id/"), this.url.lastIndexOf("/sid"));
            
            String reload = this.url.replace(old, real);
            // A reload-only result leaves the play link, title and episodes unset; the caller is
            // expected to load the returned address.
            detail.setReloadLink(reload);
            return detail;
        }
        detail.setPlayLink(this.url);
        
        String title = document.selectFirst("span.fed-play-text").text();
        detail.setTitle(title);
        
        Element movurl = document.selectFirst("div.fed-tabs-boxs");
        ArrayList<Element> lines = movurl.select("ul.fed-part-rows");
        
        List<List<Episode>> linesEpisodes = new ArrayList<>();
        
        // index advances only for lines that produced a list, so defaultLine matches a position in
        // linesEpisodes, not in lines.
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            Element ul = lines.get(i);
            ArrayList<Element> lis = ul.select("li.fed-col-lg1");
            
            if (!StringUtils.isEmpty(lis)) {
                List<Episode> episodes = new ArrayList<>();
                for (Element li : lis) {
                    Episode episode = new Episode();
                    
                    // Placeholder items whose text is exactly "..." are skipped and add no
                    // episode.
                    if ("...".equals(li.text())) {
                        continue;
                    }
                    
                    String epHref = Api.FED_BASE_URL + li.selectFirst("a").attr("href");
                    // Selection needs exact string equality with the loaded address, so base URL
                    // plus href must reproduce it character for character.
                    boolean select = epHref.equals(this.url);
                    
                    // 判断是否是我这次点击的线路
                    if (select) {
                        // If several lines contain the current address, the last one wins. If none
                        // does, defaultLine is never set.
                        detail.setDefaultLine(index);
                    }
                    
                    episode.setName(li.selectFirst("a").text());
                    episode.setLink(epHref);
                    episode.setSelect(select);
                    
                    episodes.add(episode);
                }
                index++;
                linesEpisodes.add(episodes);
            }
        }
        
        detail.setEpisodes(linesEpisodes);
        
        return detail;
    }
    
    @Override
    public AnimeDetail parseDetail(Document document) {
        AnimeDetail detail = new AnimeDetail();
        
        Element movurl = document.selectFirst("div.fed-main-info");
        
        Element dl = movurl.selectFirst("dl.fed-deta-info");
        Element a = dl.selectFirst("a.fed-list-pics");
        String img = a.attr("data-original");
        // Protocol-relative covers starting with "//" get an "http:" prefix.
        if (img.startsWith("//")) {
            img = "http:" + img;
        }
        detail.setCover(img);
        detail.setTitle(dl.selectFirst("h1.fed-part-eone").text());
        
        // The li positions are fixed: 2 is the tags, 3 the area, 4 the year and 5 the views. At
        // least six items are needed.
        ArrayList<Element> infos = dl.selectFirst("ul.fed-part-rows").select("li");
        detail.setArea(infos.get(3).text());
        detail.setYears(infos.get(4).text());
        detail.setTags(infos.get(2).text());
        detail.setViews(infos.get(5).text());
        
        // The first tab box holds the play lists and the second holds the intro, so at least two
        // boxes must exist.
        ArrayList<Element> boxs = movurl.select("div.fed-tabs-item");
        detail.setIntro(boxs.get(1).text());
        
        List<List<Episode>> linesEpisodes = new ArrayList<>();
        
        Element plays = boxs.get(0);
        for (Element play : plays.select("div.fed-play-item")) {
            List<Episode> episodes = new ArrayList<>();
            // Unlike parsePlay, this loop neither skips placeholders nor tracks selection. Each
            // div.fed-play-item becomes a line, even an empty one.
            for (Element li : play.select("li.fed-col-xs3")) {
                Element href = li.selectFirst("a");
                Episode episode = new Episode();
                episode.setLink(Api.FED_BASE_URL + href.attr("href"));
                episode.setName(href.text());
                episodes.add(episode);
            }
            linesEpisodes.add(episodes);
        }
        
        detail.setEpisodes(linesEpisodes);
        
        return detail;
    }
    
    @Override
    public PageResult<SearchItem> parseSearch(Document document, String s) {
        Element movurl = document.selectFirst("div.fed-main-info");
        ArrayList<Element> dls = movurl.select("dl.fed-deta-info");
        PageResult<SearchItem> result = new PageResult<>();
        List<SearchItem> resultList = new ArrayList<>();
        for (Element dl : dls) {
            Element a = dl.selectFirst("a.fed-list-pics");
            String title = dl.selectFirst("h1.fed-part-eone").text();
            // Results whose title makes the inherited containsKeyword return true are left out
            // entirely.
            if (containsKeyword(title)) {
                continue;
            }
            SearchItem item = new SearchItem();
            
            String cover = a.attr("data-original");
            // Any cover not starting with "http" gets the base URL prepended, including
            // protocol-relative ones.
            if (!cover.startsWith("http")) {
                cover = Api.FED_BASE_URL + cover;
            }
            
            item.setCover(cover);
            item.setLink(Api.FED_BASE_URL + a.attr("href"));
            item.setTitle(title);
            Element statusElement = a.selectFirst("span.fed-list-remarks");
            if (statusElement != null) {
                item.setStatus(statusElement.text());
            }
            item.setDescription("来源: k6dm");
            resultList.add(item);
        }
        result.setResults(resultList);
        // More pages are reported whenever this page kept at least one result, so paging stops at
        // the first page with none left.
        result.setHasMore(StringUtils.isNotEmpty(resultList));
        return result;
    }
    
    @Override
    public String parseRealUrl(String originVideoUrl) {
        // When the wrapper prefix is present and the text left after removing it starts with
        // "http", that text is returned as the real address. Any other input is resolved by the
        // superclass.
        if (originVideoUrl.contains("https://k6dm.com/1006/panduan2.php?url=")) {
            String s = originVideoUrl.replace("https://k6dm.com/1006/panduan2.php?url=", "");
            if (s.startsWith("http")) {
                return s;
            } else {
                return super.parseRealUrl(originVideoUrl);
            }
        } else {
            return super.parseRealUrl(originVideoUrl);
        }
    }
}
