/*
 * Turns parsed jsoup pages from one anime site into home, detail and search models. Every method
 * picks its selectors by checking whether Api.DUAL_BASE_URL contains "m.": if it does, the mobile
 * layout is used, otherwise the desktop one. Each call builds fresh entity objects and keeps no
 * state between calls. Home and search links are built by appending the href to Api.DUAL_BASE_URL,
 * while image sources go through UrlUtils.resolve. Detail pages use the inherited this.baseUrl
 * instead. isVideoUrl adds one host-specific rule before handing off to SiteParser.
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

/**
 * 同时支持桌面版与移动版（地址含 "m."）页面的解析实现
 */
public class DualSiteParser extends SiteParser {
    
    @Override
    public HomeData parseHome(Document document) {
        // The layout is chosen from the constant, not from the document, so every page is parsed
        // with the same selector set. Each branch assumes its container exists; if selectFirst
        // returns null, the next select call throws.
        if (!Api.DUAL_BASE_URL.contains("m.")) {
            Element firs = document.selectFirst("div.firs");
            
            // Blocks and headings are paired by position: the i-th div.dtit titles the i-th
            // div.img. If there are fewer headings than blocks, dtit.get(i) throws.
            ArrayList<Element> img = firs.select("div.img");
            ArrayList<Element> dtit = firs.select("div.dtit");
            
            HomeData home = new HomeData();
            List<HomeData.AnimeModule> modules = new ArrayList<>();
            
            for (int i = 0; i < img.size(); i++) {
                HomeData.AnimeModule module = new HomeData.AnimeModule();
                List<AnimeItem> animes = new ArrayList<>();
                
                module.setTitle(dtit.get(i).selectFirst("a").text());
                
                for (Element li : img.get(i).select("li")) {
                    AnimeItem animeItem = new AnimeItem();
                    Element a = li.selectFirst("a");
                    // The href is appended as-is, so it must be a site-relative path. A path such
                    // as "/show/12.html" becomes the base URL followed by that path.
                    animeItem.setLink(Api.DUAL_BASE_URL + a.attr("href"));
                    Element img1 = a.selectFirst("img");
                    String imgUrl = img1.attr("src");
                    // The image source is resolved rather than concatenated, so both relative and
                    // absolute src values give a usable address.
                    imgUrl = UrlUtils.resolve(Api.DUAL_BASE_URL, imgUrl);
                    animeItem.setImg(imgUrl);
                    animeItem.setTitle(img1.attr("alt"));
                    
                    // The second paragraph holds the update status. Items with fewer than two
                    // paragraphs leave update unset instead of failing.
                    ArrayList<Element> p = li.select("p");
                    if (p != null && p.size() >= 2) {
                        animeItem.setUpdate(p.get(1).text());
                    }
                    
                    animes.add(animeItem);
                }
                
                module.setAnimes(animes);
                
                modules.add(module);
            }
            
            home.setAnimeModules(modules);
            
            return home;
        } else {
            Element firs = document.selectFirst("div.list");
            
            // On mobile, each ul inside div.list is one module. It is paired by index with the
            // div.listtit headings, so the heading count must reach the ul count.
            ArrayList<Element> img = firs.select("ul");
            ArrayList<Element> dtit = firs.select("div.listtit");
            
            HomeData home = new HomeData();
            List<HomeData.AnimeModule> modules = new ArrayList<>();
            
            for (int i = 0; i < img.size(); i++) {
                HomeData.AnimeModule module = new HomeData.AnimeModule();
                List<AnimeItem> animes = new ArrayList<>();
                
                module.setTitle(dtit.get(i).selectFirst("a").text());
                
                for (Element li : img.get(i).select("li")) {
                    AnimeItem animeItem = new AnimeItem();
                    // The single a.itemtext anchor supplies both the link and the title; an item
                    // without it throws.
                    Element a = li.selectFirst("a.itemtext");
                    animeItem.setLink(Api.DUAL_BASE_URL + a.attr("href"));
                    
                    animeItem.setTitle(a.text());
                    
                    Element update = li.selectFirst("div.itemimgtext");
                    if (update != null) {
                        animeItem.setUpdate(update.text());
                    }
                    
                    Element block = li.selectFirst("div.imgblock");
                    // The cover is read from the inline style. Stripping the fixed prefix and the
                    // closing "')" turns background-image:url('/pic/1.jpg') into /pic/1.jpg, which
                    // is then resolved. A style written any other way keeps its extra text.
                    String img1 = block.attr("style")
                            .replace("background-image:url('", "")
                            .replace("')", "");
                    
                    img1 = UrlUtils.resolve(Api.DUAL_BASE_URL, img1);
                    animeItem.setImg(img1);
                    animes.add(animeItem);
                }
                
                module.setAnimes(animes);
                
                modules.add(module);
            }
            
            home.setAnimeModules(modules);
            
            return home;
        }
    }
    
    @Override
    public AnimeDetail parseDetail(Document document) {
        AnimeDetail detail = new AnimeDetail();
        
        if (!Api.DUAL_BASE_URL.contains("m.")) {
            // On desktop, the first img anywhere on the page is taken as the cover, and its alt
            // text becomes the title.
            Element img = document.selectFirst("img");
            
            String imgUrl = img.attr("src");
            
            // Detail pages resolve against the inherited this.baseUrl, not Api.DUAL_BASE_URL as
            // home and search do.
            imgUrl = UrlUtils.resolve(this.baseUrl, imgUrl);
            
            detail.setCover(imgUrl);
            detail.setTitle(img.attr("alt"));
            
            // The span positions are fixed: 0 is the year, 1 the area and 2 the tags. A page with
            // fewer than three spans throws.
            ArrayList<Element> sinfo = document.selectFirst("div.sinfo").select("span");
            detail.setArea(sinfo.get(1).text());
            detail.setYears(sinfo.get(0).text());
            detail.setTags(sinfo.get(2).text());
            detail.setIntro(document.selectFirst("div.info").text());
            
            Element main0 = document.selectFirst("div.main0");
            // Without a div.main0 block, the detail returns with cover and info filled but no
            // episode lines set.
            if (main0 == null) {
                return detail;
            }
            
            ArrayList<Element> uls = main0.select("ul");
            
            List<List<Episode>> linesEpisodes = new ArrayList<>();
            // Each ul with at least one li becomes one play line. Empty lists are skipped, so line
            // positions count only the filled lists.
            for (int i = 0; i < uls.size(); i++) {
                if (!StringUtils.isEmpty(uls.get(i).select("li"))) {
                    List<Episode> episodes = new ArrayList<>();
                    for (Element li : uls.get(i).select("li")) {
                        Element a = li.selectFirst("a");
                        Episode episode = new Episode();
                        
                        episode.setLink(this.baseUrl + a.attr("href"));
                        episode.setName(a.text());
                        // Repeats within one line are dropped according to Episode.equals, and
                        // first-seen order is kept.
                        if (!episodes.contains(episode)) {
                            episodes.add(episode);
                        }
                    }
                    linesEpisodes.add(episodes);
                }
            }
            
            detail.setEpisodes(linesEpisodes);
        } else {
            // The mobile detail reads from div.show, and its title comes from the h1, not from the
            // image alt.
            Element show = document.selectFirst("div.show");
            
            Element img = show.selectFirst("img");
            
            String imgUrl = img.attr("src");
            
            imgUrl = UrlUtils.resolve(this.baseUrl, imgUrl);
            
            detail.setCover(imgUrl);
            detail.setTitle(show.selectFirst("h1").text());
            
            // The paragraph positions are fixed: 0 is the area, 2 the views, 3 the year and 4 the
            // tags. Index 1 is not read, and at least five paragraphs are needed.
            ArrayList<Element> sinfo = show.selectFirst("div.info-sub").select("p");
            detail.setArea(sinfo.get(0).text());
            detail.setViews(sinfo.get(2).text());
            detail.setYears(sinfo.get(3).text());
            detail.setTags(sinfo.get(4).text());
            // The intro is read from the whole document, not from inside div.show.
            detail.setIntro(document.selectFirst("div.info").text());
            
            Element main0 = document.selectFirst("div.main0");
            if (main0 == null) {
                return detail;
            }
            
            ArrayList<Element> uls = main0.select("ul");
            
            List<List<Episode>> linesEpisodes = new ArrayList<>();
            // This builds the lines the same way as the desktop branch: empty lists are skipped
            // and repeats within a line are dropped.
            for (int i = 0; i < uls.size(); i++) {
                if (!StringUtils.isEmpty(uls.get(i).select("li"))) {
                    List<Episode> episodes = new ArrayList<>();
                    for (Element li : uls.get(i).select("li")) {
                        Element a = li.selectFirst("a");
                        Episode episode = new Episode();
                        
                        episode.setLink(this.baseUrl + a.attr("href"));
                        episode.setName(a.text());
                        if (!episodes.contains(episode)) {
                            episodes.add(episode);
                        }
                    }
                    linesEpisodes.add(episodes);
                }
            }
            
            detail.setEpisodes(linesEpisodes);
        }
        
        return detail;
    }
    
    @Override
    public PageResult<SearchItem> parseSearch(Document document, String s) {
        PageResult<SearchItem> result = new PageResult<>();
        List<SearchItem> resultList = new ArrayList<>();
        if (!Api.DUAL_BASE_URL.contains("m.")) {
            // A page without div.lpic yields an empty result list instead of an error.
            Element lpic = document.selectFirst("div.lpic");
            if (lpic != null) {
                for (Element li : lpic.select("li")) {
                    SearchItem item = new SearchItem();
                    Element a = li.selectFirst("a");
                    item.setLink(Api.DUAL_BASE_URL + a.attr("href"));
                    Element img1 = a.selectFirst("img");
                    String imgUrl = img1.attr("src");
                    item.setCover(UrlUtils.resolve(Api.DUAL_BASE_URL, imgUrl));
                    item.setTitle(img1.attr("alt"));
                    // The description is the text of the first font element in the item; an item
                    // without one throws.
                    item.setDescription(li.selectFirst("font").text());
                    resultList.add(item);
                }
            }
        } else {
            // 移动版搜索结果位于第二个 div.list 中
            ArrayList<Element> lists = document.select("div.list");
            // Fewer than two div.list blocks means no results. Only the second block's li items
            // are read.
            if (lists != null && lists.size() >= 2) {
                for (Element li : lists.get(1).select("li")) {
                    SearchItem item = new SearchItem();
                    Element a = li.selectFirst("a.itemtext");
                    item.setLink(Api.DUAL_BASE_URL + a.attr("href"));
                    String img = li.selectFirst("div.imgblock").attr("style")
                            .replace("background-image:url('", "")
                            .replace("')", "");
                    item.setCover(UrlUtils.resolve(Api.DUAL_BASE_URL, img));
                    
                    item.setTitle(a.text());
                    // The description comes from div.itemimgtext, which must be present in every
                    // result item.
                    item.setDescription(li.selectFirst("div.itemimgtext").text());
                    resultList.add(item);
                }
            }
        }
        
        result.setResults(resultList);
        // Both branches report a single page, so callers never request a next page from this
        // parser.
        result.setHasMore(false);
        return result;
    }
    
    @Override
    public PlayDetail parsePlay(Document document) {
        return null;
    }
    
    @Override
    public boolean isVideoUrl(String url) {
        // For URLs on this one host, any URL containing "ts" anywhere is treated as video. Other
        // URLs on that host, and all other hosts, are decided by the superclass.
        if (url.startsWith("https://issuecdn.baidupcs.com")) {
            if (url.contains("ts")) {
                return true;
            } else {
                return super.isVideoUrl(url);
            }
        } else {
            return super.isVideoUrl(url);
        }
    }
}
