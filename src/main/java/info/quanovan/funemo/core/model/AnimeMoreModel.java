/*
 * Loads one page of an anime listing from a URL and turns it into a PageResult of AnimeItem
 * entries. loadPage matches the URL against the Api base addresses and hands it to one private
 * fetcher. Most fetchers rewrite the URL when the page is above 1, download HTML through
 * HtmlClient and scrape list entries with jsoup selectors into link, title, update text and image.
 * Each fetcher then sets hasMore from that site's own pager markup. One family goes through the
 * Retrofit DynamicUrlApi instead of HTML. Every result passes through a five-second timeout, and a
 * URL matching no prefix becomes an error Observable.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.DynamicUrlApi;
import info.quanovan.funemo.core.model.entity.video.VideoSections;
import info.quanovan.funemo.core.model.entity.video.VideoList;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.parser.SiteParser;
import info.quanovan.funemo.mvp.contract.DetailModel;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.excep.VipException;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.HtmlClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements DetailModel through loadPage alone; every other method apart from the constructor is
 * a private helper chosen by URL prefix.
 */
public class AnimeMoreModel extends BaseModel implements DetailModel {

    /**
     * The repository manager passed to BaseModel is the one getPayList later reaches as
     * mRepositoryManager to obtain its Retrofit service.
     */
    @Inject
    public AnimeMoreModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Page numbers are spliced in before the extension, so "list.html" on page 3 becomes
     * "list_3.html", while page 1 or less uses the link unchanged.
     */
    private Observable<PageResult<AnimeItem>> getRoomList(String link, int page){
        String url;
        if(page>1) {
            // String.replace rewrites every ".html" occurrence in the link, not just the final
            // one.
            url = link.replace(".html","_"+page+".html");
        }else {
            url = link;
        }
        return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            // jsoup selectFirst returns null when nothing matches, so a page without the gallery
            // list throws here; RxJava turns an exception thrown in the flatMap function into
            // onError.
            Elements as = element.selectFirst("ul.am-gallery").select("li");
            for (Element e : as) {
                AnimeItem animeItem = new AnimeItem();
                Element aEle = e.selectFirst("div").selectFirst("a");
                animeItem.setLink(Api.roomUrl + aEle.attr("href"));
                animeItem.setTitle(aEle.selectFirst("h3").text());
                animeItem.setUpdate(aEle.selectFirst("div").text());
                String img = aEle.selectFirst("img").attr("data-original");
                // Image paths not starting with "http" are taken as relative and prefixed with
                // Api.roomUrl, the same base used for the item link.
                if (!img.startsWith("http")) {
                    img = Api.roomUrl + img;
                }
                animeItem.setImg(img);
                list.add(animeItem);
            }
            pageResult.setResults(list);
            // There are more pages unless the "last page" button links to the URL just fetched.
            // The href is relative, so it is joined to the site base the same way item links are.
            pageResult.setHasMore(!(Api.roomUrl + element.selectFirst("li.am-pagination-last").selectFirst("a").attr("href")).equals(url));
            return Observable.just(pageResult);
        });
    }

    //会员专区
    private Observable<PageResult<AnimeItem>> getVipList(String url, int page) {
        // The user check runs before any request; when UserCache.isVip() is false the returned
        // Observable fails with VipException and nothing is fetched.
        if (UserCache.isVip()) {
            if (page > 1) {
                // The page number goes in front of the "---.html" tail, so "x---.html" on page 2
                // becomes "x2---.html"; a URL without that tail is requested unchanged.
                url = url.replace("---.html", page + "---.html");
            }
            return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) doc -> {
                PageResult<AnimeItem> pageResult = new PageResult<>();
                List<AnimeItem> list = new ArrayList<>();
                Elements as = doc.selectFirst("ul.stui-vodlist").select("a.stui-vodlist__thumb");
                for (Element e : as) {
                    AnimeItem animeItem = new AnimeItem();
                    animeItem.setLink(Api.vipSiteUrl + e.attr("href"));
                    animeItem.setTitle(e.attr("title"));
                    Element picText = e.selectFirst("span.pic-text");
                    if (StringUtils.isNotEmpty(picText)) {
                        animeItem.setUpdate(picText.text());
                    }
                    String img = e.attr("data-original");
                    // Unlike the room and content fetchers, the image path is joined to
                    // Api.vipSiteUrl through UrlUtils.resolve rather than by string checks.
                    animeItem.setImg(UrlUtils.resolve(Api.vipSiteUrl, img));
                    list.add(animeItem);
                }
                pageResult.setResults(list);
                // hasMore is taken from the parsed list rather than from a pager element, so
                // paging ends only when that check fails on a page's items.
                pageResult.setHasMore(StringUtils.isNotEmpty(list));
                return Observable.just(pageResult);
            });
        } else {
            return Observable.error(new VipException());
        }
    }

    /**
     * Same "_N" pattern as getRoomList: "a.html" on page 2 requests "a_2.html".
     */
    private Observable<PageResult<AnimeItem>> getContentList(String url, int page){
        if(page>1) {
            url = url.replace(".html","_"+page+".html");
        }
        return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            Elements as = element.selectFirst("ul#content").select("li");
            for (Element e : as) {
                AnimeItem animeItem = new AnimeItem();
                Element aEle = e.selectFirst("a");
                animeItem.setLink(Api.contentUrl + aEle.attr("href"));
                animeItem.setTitle(aEle.attr("title"));
                animeItem.setUpdate(aEle.selectFirst("span.vtitle").text());
                String img = aEle.selectFirst("img").attr("data-original");
                if(!img.startsWith("http")) {
                    // Image paths not starting with "http" get only the "http:" scheme prepended,
                    // which fits protocol-relative "//host/..." values.
                    img = "http:" + img;
                }
                animeItem.setImg(img);
                list.add(animeItem);
            }
            pageResult.setResults(list);
            // The last li of the pager decides hasMore: a class containing "disabled" means no
            // next page, anything else means more pages remain.
            Elements page_ = element.selectFirst("div#page").select("li");
            pageResult.setHasMore(!page_.get(page_.size() - 1).attr("class").contains("disabled"));
            return Observable.just(pageResult);
        });
    }

    private Observable<PageResult<AnimeItem>> getCreditList(String url, int page) {
        // The page is always appended as a query parameter, page 1 included, so "u" on page 1
        // requests "u?page=1".
        return HtmlClient.get(url + "?page=" + page).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            // Two layouts are handled: without the "ul.ul_li_a6" list the document is read as
            // "div.video_item" blocks and treated as a single page.
            if (element.selectFirst("ul.ul_li_a6") == null) {
                Elements divs = element.select("div.video_item");
                for (Element e : divs) {
                    AnimeItem animeItem = new AnimeItem();
                    Element img1 = e.selectFirst("img");
                    // This branch resolves the data-original attribute against Api.agemysUrl,
                    // while the list branch below reads src and adds only a scheme.
                    animeItem.setImg(UrlUtils.resolve(Api.agemysUrl, img1.attr("data-original")));
                    // Only a leading "http:" scheme is changed to "https:". An href already on
                    // "https" is kept as given.
                    animeItem.setLink(e.selectFirst("a").attr("href").replaceFirst("^http:", "https:"));
                    animeItem.setUpdate(e.selectFirst("span").text().trim());
                    animeItem.setTitle(e.selectFirst("a").text());
                    list.add(animeItem);
                }
                pageResult.setResults(list);
                // The video_item layout has no pager handling, so it always reports no further
                // pages.
                pageResult.setHasMore(false);
                return Observable.just(pageResult);
            }
            Elements li = element.selectFirst("ul.ul_li_a6").select("li");
            for (Element e : li) {
                AnimeItem animeItem = new AnimeItem();
                Element aEle = e.selectFirst("a");
                Element img = aEle.selectFirst("img");
                // In the list layout, links are relative and joined to Api.agemysUrl, while the
                // title and update text both come from the image's alt and title attributes.
                animeItem.setLink(Api.agemysUrl + aEle.attr("href"));
                animeItem.setTitle(img.attr("alt"));
                String imgUrl = img.attr("src");
                animeItem.setUpdate(img.attr("title"));
                if (!imgUrl.startsWith("http")) {
                    imgUrl = "http:" + imgUrl;
                }
                animeItem.setImg(imgUrl);
                list.add(animeItem);
            }
            pageResult.setResults(list);
            try {
                Elements btn = element.select("a.pbutton");
                // The last "a.pbutton" decides: an href containing "page" means another page
                // follows; with no buttons, get(-1) throws and the catch reports no more pages.
                pageResult.setHasMore(btn.get(btn.size() - 1).attr("href").contains("page"));
            } catch (Exception e) {
                pageResult.setHasMore(false);
            }
            return Observable.just(pageResult);
        });
    }

    /**
     * Pages above 1 have two suffix forms depending on whether the name ends in "order-addtime".
     */
    private Observable<PageResult<AnimeItem>> getTimedList(String link, int page){
        String url = link;
        if(page>1) {
            // The ".html" extension is dropped before checking, so "x-order-addtime.html" on page
            // 2 becomes "x-order-addtime-p-2.html", while "x.html" becomes "x-2.html".
            if(url.replace(".html","").endsWith("order-addtime")){
                url = url.replace(".html","") + "-p-"+page+".html";
            }else {
                url = url.replace(".html","") + "-"+page+".html";
            }
        }
        // When Api.useAltHost is set, the laborUrl host is swapped for unionUrl after paging, so
        // both hosts accepted by loadPage end up fetching the same way.
        if (Api.useAltHost) {
            url = url.replace(Api.laborUrl, Api.unionUrl);
        }
        return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            Elements as = element.selectFirst("ul.list-unstyled").select("li");
            for (Element e : as) {
                AnimeItem animeItem = new AnimeItem();
                Element aEle = e.selectFirst("a");
                Element img1 = aEle.selectFirst("img");

                // Item and image links use whichever host Api.useAltHost selects at parse time,
                // matching the host the request was rewritten to.
                animeItem.setLink(((Api.useAltHost ? Api.unionUrl : Api.laborUrl) + aEle.attr("href")));
                animeItem.setTitle(img1.attr("alt"));
                animeItem.setWatch(aEle.selectFirst("span.continu").text().trim());
                String img = img1.attr("data-original");
                if (!img.startsWith("http")) {
                    img = (Api.useAltHost ? Api.unionUrl : Api.laborUrl) + img;
                }
                animeItem.setImg(img);
                list.add(animeItem);
            }
            pageResult.setResults(list);
            // hasMore is always true here, so paging stops only through an error or the caller's
            // own handling of empty pages.
            pageResult.setHasMore(true);
            return Observable.just(pageResult);
        });
    }

    /**
     * Pages above 1 use a "-N" suffix: "a.html" on page 4 becomes "a-4.html".
     */
    private Observable<PageResult<AnimeItem>> getFedList(String link, int page){
        String url = link;
        if(page>1) {
            url = url.replace(".html","-"+page+".html");
        }
        return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            Elements as = element.selectFirst("ul.fed-list-info").select("li");
            for (Element e : as) {
                AnimeItem animeItem = new AnimeItem();
                Element aEle = e.selectFirst("a");
                String img = aEle.attr("data-original");
                // Only protocol-relative images starting with "//" get "http:"; any other value,
                // relative paths included, is stored as given.
                if(img.startsWith("//")) {
                    img = "http:" + img;
                }
                animeItem.setImg(img);
                animeItem.setLink(Api.fedSiteUrl + aEle.attr("href"));
                animeItem.setTitle(e.selectFirst("a.fed-list-title").text());
                list.add(animeItem);
            }
            pageResult.setResults(list);
            // This site's pager is not read, so every call reports no further pages.
            pageResult.setHasMore(false);
            return Observable.just(pageResult);
        });
    }

    /**
     * loadPage sends Api.fedMirrorUrl links here; parsing and links match getFedList, including
     * the Api.fedSiteUrl prefix on item links.
     */
    private Observable<PageResult<AnimeItem>> getFedListAlt(String link, int page) {
        String url = link;
        if(page>1) {
            url = url.replace(".html","-"+page+".html");
        }
        return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            Elements as = element.selectFirst("ul.fed-list-info").select("li");
            for (Element e : as) {
                AnimeItem animeItem = new AnimeItem();
                Element aEle = e.selectFirst("a");
                String img = aEle.attr("data-original");
                if(img.startsWith("//")) {
                    img = "http:" + img;
                }
                animeItem.setImg(img);
                animeItem.setLink(Api.fedSiteUrl + aEle.attr("href"));
                animeItem.setTitle(e.selectFirst("a.fed-list-title").text());
                list.add(animeItem);
            }
            pageResult.setResults(list);
            pageResult.setHasMore(false);
            return Observable.just(pageResult);
        });
    }

    /**
     * Same "-N" page suffix as getFedList; images and links are resolved against Api.myuiSiteUrl.
     */
    private Observable<PageResult<AnimeItem>> getMyuiList(String link, int page){
        String url = link;
        if(page>1) {
            url = url.replace(".html","-"+page+".html");
        }
        return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            Elements as = element.selectFirst("ul.myui-vodlist").select("a.myui-vodlist__thumb");
            for (Element e : as) {
                AnimeItem animeItem = new AnimeItem();

                animeItem.setLink(Api.myuiSiteUrl + e.attr("href"));
                animeItem.setTitle(e.attr("title"));
                Element picText = e.selectFirst("span.pic-text");
                if (StringUtils.isNotEmpty(picText)) {
                    animeItem.setUpdate(picText.text());
                }
                String img = e.attr("data-original");
                animeItem.setImg(UrlUtils.resolve(Api.myuiSiteUrl, img));
                list.add(animeItem);
            }
            pageResult.setResults(list);
            try {
                // Any failure while reading the pager, such as a missing "ul.myui-page", is caught
                // below, leaving hasMore unset instead of failing the page.
                Element visible = element.selectFirst("ul.myui-page").selectFirst("li.visible-xs");
                String t = visible.text();
                if (StringUtils.isNotEmpty(t)) {
                    // "current/total" page indicator
                    String[] split = t.split("/");
                    // For "2/5" the parts differ, so more pages follow; for "5/5" they are equal
                    // and paging stops.
                    pageResult.setHasMore(!split[0].equals(split[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Observable.just(pageResult);
        });
    }

    /**
     * Pages above 1 become a path segment: "a.html" on page 2 becomes "a/page/2.html".
     */
    private Observable<PageResult<AnimeItem>> getStuiList(String url, int page) {
        if (page > 1) {
            url = url.replace(".html", "/page/" + page + ".html");
        }
        return HtmlClient.get(url).flatMap(new Function<Document, ObservableSource<PageResult<AnimeItem>>>() {
            @Override
            public ObservableSource<PageResult<AnimeItem>> apply(Document doc) throws Exception {
                PageResult<AnimeItem> pageResult = new PageResult<>();
                List<AnimeItem> list = new ArrayList<>();
                Elements as = doc.selectFirst("ul.stui-vodlist").select("a.stui-vodlist__thumb");
                for (Element e : as) {
                    AnimeItem animeItem = new AnimeItem();
                    animeItem.setLink(Api.stuiSiteUrl + e.attr("href"));
                    animeItem.setTitle(e.attr("title"));
                    Element picText = e.selectFirst("span.pic-text");
                    if (StringUtils.isNotEmpty(picText)) {
                        animeItem.setUpdate(picText.text());
                    }
                    String img = e.attr("data-original");
                    animeItem.setImg(UrlUtils.resolve(Api.stuiSiteUrl, img));
                    list.add(animeItem);
                }
                pageResult.setResults(list);
                // As in getVipList, the item list itself decides hasMore, since no pager element
                // is read.
                pageResult.setHasMore(StringUtils.isNotEmpty(list));
                return Observable.just(pageResult);
            }
        });
    }

    private Observable<PageResult<AnimeItem>> getPayList(String value, int page){
        // The raw value and page are handed to the Retrofit list call together with the fixed
        // argument 30; no HTML is parsed for this family.
        return mRepositoryManager.obtainRetrofitService(DynamicUrlApi.class).list(value, page, 30).flatMap(new Function<VideoList, ObservableSource<PageResult<AnimeItem>>>() {
            @Override
            public ObservableSource<PageResult<AnimeItem>> apply(VideoList videoList) throws Exception {
                PageResult<AnimeItem> pageResult = new PageResult<>();
                List<AnimeItem> list = new ArrayList<>();
                // An empty or missing video list yields a result with no items instead of an
                // error.
                if(StringUtils.isNotEmpty(videoList.getVideos())) {
                    for (VideoSections.VideoBrief item : videoList.getVideos()) {
                        AnimeItem animeItem = new AnimeItem();
                        // The small picture is resolved against Api.videoApiUrl, while the href is
                        // joined to it by plain concatenation.
                        animeItem.setImg(UrlUtils.resolve(Api.videoApiUrl,item.getPicSmall()));
                        animeItem.setTitle(item.getTitle());
                        animeItem.setLink(Api.videoApiUrl + item.getHref());
                        animeItem.setUpdate(item.getNewTitle());
                        list.add(animeItem);
                    }
                }
                pageResult.setResults(list);
                pageResult.setHasMore(false);
                return Observable.just(pageResult);
            }
        });
    }

    /**
     * Same "-N" suffix as getFedList, with links and relative images joined to Api.peoplesUrl.
     */
    private Observable<PageResult<AnimeItem>> getPageStuiList(String link, int page){
        String url = link;
        if(page>1) {
            url = url.replace(".html","-"+page+".html");
        }
        return HtmlClient.get(url).flatMap((Function<Document, ObservableSource<PageResult<AnimeItem>>>) element -> {
            PageResult<AnimeItem> pageResult = new PageResult<>();
            List<AnimeItem> list = new ArrayList<>();
            Elements as = element.selectFirst("ul.stui-vodlist").select("div.stui-vodlist__box");
            for (Element e : as) {
                AnimeItem animeItem = new AnimeItem();
                Element aEle = e.selectFirst("a");
                animeItem.setLink(Api.peoplesUrl + aEle.attr("href"));
                animeItem.setTitle(aEle.attr("title"));
                Element picText = aEle.selectFirst("span.pic-text");
                if (StringUtils.isNotEmpty(picText)) {
                    animeItem.setUpdate(picText.text());
                }
                String img = aEle.attr("data-original");
                if(!img.startsWith("http")) {
                    img = Api.peoplesUrl + img;
                }
                animeItem.setImg(img);
                list.add(animeItem);
            }
            pageResult.setResults(list);
            // Unlike getMyuiList, the "current/total" pager here is read without a catch, so a
            // missing pager or text without "/" fails the whole page through onError.
            String[] strings = element.selectFirst("ul.stui-page").selectFirst("li.visible-xs").text().split("/");
            pageResult.setHasMore(!strings[0].equals(strings[1]));
            return Observable.just(pageResult);
        });
    }



    /**
     * The first matching branch wins, so a URL that starts with two configured prefixes is handled
     * by the earlier test; reordering the checks can change which parser runs.
     */
    @Override
    public Observable<PageResult<AnimeItem>> loadPage(String url, int page) {
        Observable<PageResult<AnimeItem>> observable = null;
        if(url.startsWith(Api.peoplesUrl)) {
            observable = getPageStuiList(url,page);
        }else if(url.startsWith(Api.contentSiteUrl)){
            observable = getContentList(url,page);
        }else if (url.startsWith(Api.laborUrl) || url.startsWith(Api.unionUrl)) {
            observable = getTimedList(url, page);
        }else if (url.startsWith(Api.roomUrl)) {
            observable = getRoomList(url,page);
        }else if(url.startsWith(Api.fedMirrorUrl)){
            observable = getFedListAlt(url,page);
        } else if (url.startsWith(Api.agemysUrl)) {
            observable = getCreditList(url, page);
        }else if(url.startsWith(Api.videoApiUrl) || url.startsWith(Api.mainUrl)){
            observable = getPayList(url,page);
        }else if (url.startsWith(Api.fedSiteUrl)) {
            observable = getFedList(url,page);
        } else if (url.startsWith(Api.myuiSiteUrl)) {
            observable = getMyuiList(url, page);
        } else if (url.startsWith(Api.stuiSiteUrl)) {
            observable = getStuiList(url, page);
        } else if (url.startsWith(Api.vipSiteUrl)) {
            observable = getVipList(url, page);
        } else if (url.startsWith(Api.parsedSiteUrl)) {
            // For page 2 and up, "page/N" is appended directly to the URL, so "base/" on page 3
            // becomes "base/page/3"; a URL without a trailing slash gets no separator.
            String finalUrl = page > 1 ? url + "page/" + page : url;
            observable = HtmlClient.get(finalUrl).flatMap(new Function<Document, ObservableSource<? extends PageResult<AnimeItem>>>() {
                @Override
                public ObservableSource<? extends PageResult<AnimeItem>> apply(Document document) throws Exception {
                    // The parser is created from the final paged URL, not the base one, and its
                    // parseRecommend result is emitted as the page.
                    return Observable.just(SiteParser.create(finalUrl).parseRecommend(document));
                }
            });
        }
        // Reached only when no prefix matched, so unknown hosts surface as an error on the stream
        // instead of a null return.
        if(observable == null) {
            return Observable.error(new Exception("error"));
        }
        // The timeout covers the whole chain, fetch and parse included, and emits a
        // TimeoutException if no result arrives within five seconds.
        return observable.timeout(5, TimeUnit.SECONDS);
    }
}
