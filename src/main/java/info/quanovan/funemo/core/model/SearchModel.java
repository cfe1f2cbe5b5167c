/*
 * Turns a search keyword into a paged list of SearchItem results by scraping many web sources with
 * jsoup or by calling Retrofit services, each wrapped as an RxJava Observable of PageResult.
 * searchAnime is the public entry point: it picks a source by the rule type, and for most types
 * hands off to searchRule. searchRule asks the SearchApi service for a link and routes it to a
 * site-specific parser by the link's prefix. Each parser fetches one page through HtmlClient, maps
 * list elements to SearchItem fields, and sets hasMore from pagination markup or from whether any
 * items were found; most also add a five-second timeout and a RetryHandler retry. Several chains
 * switch to other sources through onErrorResumeNext, and the only shared state is the blocked-word
 * list that isBlocked reads.
 */
package info.quanovan.funemo.core.model;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.DynamicUrlApi;
import info.quanovan.funemo.core.model.api.pay.SearchApi;
import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.core.model.entity.video.CatalogResponse;
import info.quanovan.funemo.core.model.entity.RemoteItem;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.parser.SiteParser;
import info.quanovan.funemo.mvp.contract.SearchRuleModel;
import info.quanovan.funemo.util.cache.SearchRuleCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.retry.RetryHandler;
import info.quanovan.funemo.util.HtmlClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Most URL builders below add one to the incoming page number before putting it in a URL, so page
 * 0 asks the site for its page 1. searchPrimary's first stage is the exception and uses the number
 * as given.
 */
public class SearchModel extends BaseModel implements SearchRuleModel {
    /**
     * Constructor injection; the repository manager handed to BaseModel is what mRepositoryManager
     * refers to when searchRemoteItems, searchCatalog and searchRule obtain Retrofit services.
     */
    @Inject
    public SearchModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    /**
     * Posts the keyword as the form field "wd" and parses the one list on the returned page.
     * hasMore is always false, so only one page is read; searchAnime calls this only for page 0 of
     * the CL type.
     */
    private Observable<PageResult<SearchItem>> searchTvn(String kw) {
        Map<String, String> query = new HashMap<>();
        query.put("wd", kw);
        // The five-second timeout sits before retryWhen, so a slow response is handled by
        // RetryHandler(1, 1) in the same way as a parse failure, and a retry repeats both the POST
        // and the parse.
        return HtmlClient.post(Api.tvnUrl + "/index.php?s=vod-search", query)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    // selectFirst returns null when "ul.listbox" is absent, so main.select then
                    // throws inside flatMap and the error goes through the timeout and retry
                    // operators below.
                    Element main = document.selectFirst("ul.listbox");
                    Elements select = main.select("li");

                    res.setHasMore(false);
                    for (Element item : select) {
                        SearchItem searchItem = new SearchItem();
                        Element item1 = item.selectFirst("a");
                        // The href is appended to Api.tvnUrl as it stands, while the lazily loaded
                        // cover in data-echo is resolved against the same base with
                        // UrlUtils.resolve.
                        searchItem.setLink(Api.tvnUrl + item1.attr("href"));
                        String dataSrc = item1.selectFirst("img").attr("data-echo");

                        searchItem.setCover(UrlUtils.resolve(Api.tvnUrl, dataSrc));
                        searchItem.setTitle(item1.attr("title"));

                        searchItem.setStatus(item1.selectFirst("span.listbox-remarks").text());
                        // Each item from this source gets the same fixed source label as its
                        // description, so these entries still carry that label after searchAnime
                        // merges them with other sources.
                        searchItem.setDescription("来源: TVN");

                        items.add(searchItem);
                    }
                    res.setResults(items);
                    return Observable.just(res);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Three-stage search used for HUAYUAN when useSaraSearch is off: mainUrl first, then backupUrl
     * on any error, then jingUrl if the backup also fails. Each later stage is entered only
     * through onErrorResumeNext, so an empty result from the first two stages has to become an
     * error before the next source is tried.
     */
    private Observable<PageResult<SearchItem>> searchPrimary(String kw, int page) {
        String baseUrl = Api.mainUrl + "/search.php?keyword=" + kw;

        String urlString = baseUrl;
        // The page number is used as given here: page 0 or 1 adds no parameter, and page 2 appends
        // "&page=2". The keyword is appended to the query string exactly as passed in.
        if (page > 1) {
            urlString += "&page=" + page;
        }
        return HtmlClient.get(urlString)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    // "div.main" is used without a null check; a page without it throws, and that
                    // error sends control to the backup source.
                    Element main = document.selectFirst("div.main");

                    Element list = main.selectFirst("div.list");
                    if (null == list) {
                        res.setHasMore(false);
                        res.setResults(items);
                        return Observable.just(res);
                    }
                    // jsoup's Elements extends ArrayList<Element>, which is why select results are
                    // assigned to ArrayList variables throughout this class.
                    ArrayList<Element> selects = list.select("div.item");
                    if (null == selects) {
                        res.setHasMore(false);
                        res.setResults(items);
                        return Observable.just(res);
                    }
                    for (Element select : selects) {
                        SearchItem searchItem = new SearchItem();
                        SearchItem.MagneticInfo magneticInfo = new SearchItem.MagneticInfo();

                        searchItem.setTitle(select.selectFirst("a.name-text").text());

                        Element embed = select.selectFirst("div.other");
                        // The spans inside div.other are read by position: index 0 gives the time
                        // from its own text only, with child text excluded; index 1 gives the
                        // publisher; and index 2, read further down, gives the size. An entry with
                        // fewer than three spans throws and triggers the fallback.
                        ArrayList<Element> detail = embed.select("span");

                        Element cell = detail.get(0);
                        String value = cell.ownText();
                        magneticInfo.setTime(value);

                        cell = detail.get(1);
                        String text = cell.text();
                        magneticInfo.setPublisher(text);

                        cell = select.selectFirst("div.seed-down");
                        cell = cell.selectFirst("a");
                        value = cell.attr("href");
                        // A link that does not start with "http" is treated as site-relative, so
                        // "/d/1" becomes Api.mainUrl + "/d/1".
                        if (!value.startsWith("http")) {
                            value = Api.mainUrl + value;
                        }
                        searchItem.setLink(value);

                        cell = detail.get(2);
                        text = cell.text();
                        magneticInfo.setSize(text);

                        searchItem.setMagneticInfo(magneticInfo);

                        items.add(searchItem);
                    }
                    // throws on an empty result on purpose, so that the next source is tried
                    if (StringUtils.isEmpty(items)) {
                        items.get(1);
                    }
                    // This line is reached only with at least one item, because an empty list has
                    // already thrown above. hasMore is therefore true whenever it runs, and paging
                    // goes on until a later page fails over to the other sources.
                    res.setHasMore(StringUtils.isNotEmpty(items));
                    res.setResults(items);
                    return Observable.just(res);
                })
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();

                    return HtmlClient.get(Api.backupUrl + "/search.php?s=" + kw)
                            .flatMap(document -> {
                                PageResult<SearchItem> res = new PageResult<>();
                                List<SearchItem> items = new ArrayList<>();

                                // Backup results come from li.item-list entries. Title and link
                                // are taken from the first anchor's attributes, and the link is
                                // stored as given, without a base URL.
                                ArrayList<Element> selects = document.select("li.item-list");
                                if (null != selects && selects.size() > 0) {
                                    for (Element element : selects) {
                                        SearchItem searchItem = new SearchItem();
                                        Element link = element.selectFirst("a");


                                        SearchItem.MagneticInfo magneticInfo = new SearchItem.MagneticInfo();

                                        Element date = element.selectFirst("div.list-time");
                                        magneticInfo.setTime(date.text());

                                        searchItem.setTitle(link.attr("title"));
                                        searchItem.setLink(link.attr("href"));

                                        Element size = element.selectFirst("span.light-blue");
                                        magneticInfo.setSize(size.text());
                                        searchItem.setMagneticInfo(magneticInfo);

                                        items.add(searchItem);
                                    }
                                }
                                // throws on an empty result on purpose, so that the next source is tried
                                if (StringUtils.isEmpty(items)) {
                                    items.get(1);
                                }
                                // The backup stage is never paged, so hasMore is always false for
                                // it.
                                res.setHasMore(false);
                                res.setResults(items);
                                return Observable.just(res);
                            }).onErrorResumeNext(ne -> {
                                ne.printStackTrace();
                                // The third source puts page + 1 in its path, so page 0 builds
                                // "/search-" + kw + "-1.htm".
                                String url = Api.jingUrl + "/search-" + kw + "-" + (page + 1) + ".htm";
                                return HtmlClient.get(url)
                                        .flatMap(document -> {
                                            PageResult<SearchItem> res = new PageResult<>();
                                            List<SearchItem> items = new ArrayList<>();

                                            // Unlike the first two stages, a missing or empty list
                                            // here returns an empty PageResult instead of
                                            // throwing, so this stage ends the chain.
                                            Element body = document.selectFirst("ul.list-unstyled");
                                            if (null == body) {
                                                res.setHasMore(false);
                                                res.setResults(items);
                                                return Observable.just(res);
                                            }
                                            ArrayList<Element> lis = body.select("li");

                                            if (null == lis || lis.size() == 0) {
                                                res.setHasMore(false);
                                                res.setResults(items);
                                                return Observable.just(res);
                                            }
                                            for (Element liItem : lis) {
                                                SearchItem searchItem = new SearchItem();
                                                SearchItem.MagneticInfo magneticInfo = new SearchItem.MagneticInfo();

                                                // Title and link come from all anchors under
                                                // div.subject taken together: Elements.text joins
                                                // their texts, and Elements.attr returns the href of
                                                // the first anchor that has one, which is prefixed
                                                // with jingUrl and a slash.
                                                Elements element = liItem.select("div.subject");
                                                Elements a = element.select("a");
                                                Element date = liItem.selectFirst("span.date");
                                                magneticInfo.setTime(date.text());

                                                searchItem.setTitle(a.text());
                                                searchItem.setLink(Api.jingUrl + "/" + a.attr("href"));

                                                // The date variable is reused for the username span,
                                                // whose text becomes the publisher.
                                                date = liItem.selectFirst("span.username");
                                                magneticInfo.setPublisher(date.text());

                                                searchItem.setMagneticInfo(magneticInfo);

                                                items.add(searchItem);
                                            }
                                            res.setHasMore(StringUtils.isNotEmpty(items));
                                            res.setResults(items);
                                            return Observable.just(res);
                                        });
                            });
                })

                ;
    }

    /**
     * Single-request search for the BITEHAHA type. p is one-based, so page 0 gives the bare search
     * path, and page 1 appends "/?c=&s=create_time&p=2".
     */
    private Observable<PageResult<SearchItem>> searchTable(String kw, int page) {
        int p = page + 1;
        String baseUrl = Api.neUrl + "/cn/search/" + kw;
        String urlString = baseUrl;
        if (p > 1) {
            urlString += "/?c=&s=create_time&p=" + p;
        }
        return HtmlClient.get(urlString)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();


                    Element table = document.selectFirst("table.table");
                    // hasMore and results are set to false and to an empty list first, so both
                    // early returns below hand back a valid empty page. The loop's results replace
                    // them afterwards.
                    res.setHasMore(false);
                    res.setResults(items);
                    if (null == table) {
                        return Observable.just(res);
                    }
                    ArrayList<Element> ands = table.select("td.x-item");
                    if (StringUtils.isEmpty(ands)) {
                        return Observable.just(res);
                    }

                    for (Element item : ands) {
                        SearchItem searchItem = new SearchItem();
                        SearchItem.MagneticInfo magneticInfo = new SearchItem.MagneticInfo();

                        Element a = item.selectFirst("a");

                        // Cells with no anchor, or whose anchor has an empty title attribute, are
                        // skipped, so there can be fewer items than x-item cells.
                        if (null == a || StringUtils.isEmpty(a.attr("title"))) {
                            continue;
                        }

                        searchItem.setTitle(a.attr("title"));
                        searchItem.setLink(Api.neUrl + a.attr("href"));

                        // The variable is reused for the div.tail element, whose text becomes the
                        // item's time.
                        a = item.selectFirst("div.tail");
                        magneticInfo.setTime(a.text());

                        searchItem.setMagneticInfo(magneticInfo);
                        items.add(searchItem);
                    }
                    res.setHasMore(StringUtils.isNotEmpty(items));
                    res.setResults(items);
                    return Observable.just(res);
                });
    }

    /**
     * Table-based search used for HUAYUAN when Api.useSaraSearch is set. It pages with a one-based
     * p, so page 1 appends "&page=2", and takes hasMore from the site's pager instead of from the
     * item count.
     */
    private Observable<PageResult<SearchItem>> searchSara(String kw, int page) {


        int p = page + 1;


        String baseUrl = Api.saraUrl + "/search.php?sort_id=0&keyword=" + kw;

        String urlString = baseUrl;
        if (p > 1) {
            urlString += "&page=" + p;
        }
        return HtmlClient.get(urlString)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    Element main = document.selectFirst("div.main");

                    // Only the first tbody inside div.main is read. A page with no tbody returns
                    // an empty, non-paged result; a page with no div.main throws, because main is
                    // used without a null check.
                    Element list = main.selectFirst("tbody");
                    if (null == list) {
                        res.setHasMore(false);
                        res.setResults(items);
                        return Observable.just(res);
                    }
                    ArrayList<Element> selects = list.select("tr");


                    // A table whose only row has exactly one cell is treated as having no results,
                    // and an empty page is returned.
                    if (null == selects || (selects.size() == 1 && selects.get(0).select("td").size() == 1)) {
                        res.setHasMore(false);
                        res.setResults(items);
                        return Observable.just(res);
                    }
                    for (Element select : selects) {

                        SearchItem searchItem = new SearchItem();

                        SearchItem.MagneticInfo magneticInfo = new SearchItem.MagneticInfo();

                        // Columns are read by fixed index: 7 time, 1 anchors, 2 size, 3 seed
                        // count, 4 download count, 5 complete count and 6 publisher. A row with
                        // fewer than eight cells throws, and the whole page fails.
                        Elements tds = select.select("td");


                        Element td = tds.get(7);
                        magneticInfo.setTime(td.ownText());


                        // Within column 1 the first anchor supplies the link and the second one
                        // the title. A cell with no anchors causes the row to be skipped.
                        Elements a = tds.get(1).select("a");

                        if (null == a || a.size() == 0) {
                            continue;
                        }
                        searchItem.setTitle(a.get(1).text());
                        searchItem.setLink(a.get(0).attr("href"));


                        td = tds.get(2);
                        magneticInfo.setSize(td.text());

                        td = tds.get(3);
                        magneticInfo.setSeedCount(td.text());

                        td = tds.get(4);
                        magneticInfo.setDownloadCount(td.text());

                        td = tds.get(5);
                        magneticInfo.setCompleteCount(td.text());

                        td = tds.get(6);
                        magneticInfo.setPublisher(td.text());


                        searchItem.setMagneticInfo(magneticInfo);
                        items.add(searchItem);
                    }

                    // hasMore is true when any link in div.pages has own text that contains the
                    // fixed next-page label. Paging therefore follows the site's pager, not the
                    // number of items found.
                    boolean hasMore = false;
                    Element pages = main.selectFirst("div.pages");
                    if (null != pages) {
                        for (Element a : pages.select("a")) {
                            if (a.ownText().contains("下一页")) {
                                hasMore = true;
                            }
                        }
                    }
                    res.setHasMore(hasMore);
                    res.setResults(items);
                    return Observable.just(res);
                });
    }

    /**
     * Fetches a search page and parses it with the parser that SiteParser picks for the URL.
     * Errors, including the timeout, are handled by host: an oldHost URL is tried again after
     * rewriting to newHost, a gimyUrl URL switches to the GIMY service rule with a simplified
     * keyword, and any other error is passed on.
     */
    private Observable<PageResult<SearchItem>> searchWithFallback(String url, String kw, int nextPage) {
        // Hosts under Api.gimyUrl time out after three seconds instead of five, so the switch to
        // the GIMY rule comes sooner for them.
        return HtmlClient.get(url)
                .flatMap(document -> {
                    // SiteParser.create chooses the parser from the URL actually fetched, so after
                    // the oldHost-to-newHost rewrite the parser for the new host is used.
                    return Observable.just(SiteParser.create(url).parseSearch(document, kw));
                })
                .timeout(url.startsWith(Api.gimyUrl) ? 3 : 5, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    if (url.startsWith(Api.oldHost)) {
                        // The rewritten URL goes through this same method, so it gets its own
                        // timeout and error handling. String.replace rewrites every occurrence of
                        // oldHost, not only the prefix.
                        return searchWithFallback(url.replace(Api.oldHost, Api.newHost), kw, nextPage);
                    } else if (url.startsWith(Api.gimyUrl)) {
                        // nextPage is passed on unchanged as searchRule's page argument.
                        return searchRule(new SearchRule("GIMY"), toSimplified(kw), nextPage);
                    }
                    return Observable.error(throwable);
                });
    }

    /**
     * Parses the list inside div.searchlilst on a dramaUrl page into items with link, cover,
     * title, remarks and tags, and always reports a single page.
     */
    private ObservableSource<PageResult<SearchItem>> searchSearchDiv(String url) {

        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();
                    // A page without div.searchlilst makes selectFirst return null; the chain then
                    // fails, and RetryHandler decides whether it runs again.
                    ArrayList<Element> lis = document.selectFirst("div.searchlilst").select("li");

                    for (Element li : lis) {
                        SearchItem searchItem = new SearchItem();

                        Element aElement = li.selectFirst("a");
                        searchItem.setLink(Api.dramaUrl + aElement.attr("href"));

                        String dataSrc = aElement.attr("data-original");
                        if (dataSrc.startsWith("//")) {
                            dataSrc = "http:" + dataSrc;
                        }
                        searchItem.setCover(dataSrc);


                        searchItem.setTitle(aElement.attr("title"));

                        // The description is the own text of span.list-remarks, and the tags are
                        // the own text of the first p element; both elements are required in every
                        // entry.
                        searchItem.setDescription(li.selectFirst("span.list-remarks").ownText());

                        searchItem.setTags(li.selectFirst("p").ownText());

                        items.add(searchItem);
                    }

                    res.setHasMore(false);
                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses the gallery items on a roomUrl page and drops entries whose title contains a blocked
     * word. hasMore is taken from the pagination control.
     */
    private Observable<PageResult<SearchItem>> searchGallery(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    ArrayList<Element> lis = document.select("div.am-gallery-item");
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    for (Element item : lis) {
                        Element lElement = item.getElementsByTag("a").first();

                        // The title is read before a SearchItem is created, so a blocked entry is
                        // skipped without building an item for it.
                        String title = lElement.getElementsByTag("h3").first().text();

                        if (isBlocked(title)) {
                            continue;
                        }

                        SearchItem searchItem = new SearchItem();

                        searchItem.setLink(Api.roomUrl + lElement.attr("href"));


                        String dataSrc = lElement.selectFirst("img").attr("data-original");
                        // Covers without an http or https scheme are joined to Api.roomUrl by
                        // plain concatenation, so "/img/1.jpg" becomes roomUrl + "/img/1.jpg";
                        // protocol-relative values are concatenated the same way.
                        if (!dataSrc.startsWith("http://") && !dataSrc.startsWith("https://")) {
                            dataSrc = Api.roomUrl + dataSrc;
                        }
                        searchItem.setCover(dataSrc);


                        searchItem.setTitle(title);

                        searchItem.setDescription(lElement.getElementsByTag("div").first().text());

                        items.add(searchItem);
                    }

                    res.setResults(items);
                    // hasMore is true only when the next-page item exists and contains an anchor
                    // with an href, so a next item that has no link ends paging.
                    Element next = document.selectFirst("li.am-pagination-next");
                    if (null == next) {
                        res.setHasMore(false);
                    } else {
                        res.setHasMore(next.selectFirst("a[href]") != null);
                    }
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Returns true when the title contains any blocked word, using case-sensitive substring
     * matching through String.contains. An empty filter list, as judged by StringUtils.isEmpty,
     * blocks nothing.
     */
    private boolean isBlocked(String title) {
        if (StringUtils.isEmpty(blockedWords)) {
            return false;
        }
        for (String item : blockedWords) {
            if (title.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private Observable<PageResult<SearchItem>> searchDetail(String url) {
        return parseDetail(url, false);
    }

    /**
     * Builds the vodUrl search path with a one-based page, so page 0 of "abc" gives
     * "/vod/search/page/1/wd/abc.html", and then parses it through the SiteParser fallback chain.
     */
    private Observable<PageResult<SearchItem>> searchPagedWd(String kw, int page) {
        String url = Api.vodUrl + "/vod/search/page/" + (page + 1) + "/wd/" + kw + ".html";
        return searchWithFallback(url, kw, page);
    }

    private Observable<PageResult<SearchItem>> searchNavList(String url) {
        String navUrl = url;
        if (Api.useMirror) {
            // When useMirror is set, the default host in the rule's URL is swapped for the mirror.
            // Item links below are built on the same host, so they point at the host that was
            // actually searched.
            navUrl = url.replace(Api.defaultUrl, Api.mirrorUrl);
        }
        return HtmlClient.get(navUrl)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    ArrayList<Element> mainEls = document.select("div.container");
                    // Every div.container is scanned, and containers without li.col-md-2 entries
                    // are skipped, so entries from several containers are joined in page order.
                    for (Element item : mainEls) {
                        ArrayList<Element> liList = item.select("li.col-md-2");
                        if (StringUtils.isEmpty(liList)) {
                            continue;
                        }
                        for (Element li : liList) {
                            SearchItem searchItem = new SearchItem();
                            searchItem.setTitle(li.select("h2").text());
                            searchItem.setLink((Api.useMirror ? Api.mirrorUrl : Api.defaultUrl) + li.select("a").attr("href"));
                            searchItem.setCover(li.select("img").attr("data-original"));
                            // span.continu must be present in every entry, and its trimmed text
                            // becomes the status.
                            searchItem.setStatus(li.selectFirst("span.continu").text().trim());
                            items.add(searchItem);
                        }
                    }

                    res.setHasMore(false);
                    res.setResults(items);
                    return Observable.just(res);

                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }


    /**
     * Parses div.fed-deta-images entries from a fedUrl page. Links are prefixed with Api.fedUrl,
     * and covers are resolved against it.
     */
    private ObservableSource<PageResult<SearchItem>> searchFedImages(String url) {

        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    ArrayList<Element> divs = document.select("div.fed-deta-images");

                    // hasMore is true whenever this page held at least one entry, so the caller
                    // keeps asking for pages until one comes back empty.
                    if (null != divs && divs.size() > 0) {
                        res.setHasMore(true);
                    } else {
                        res.setHasMore(false);
                    }

                    for (Element div : divs) {

                        SearchItem searchItem = new SearchItem();

                        Element aElement = div.selectFirst("a");
                        searchItem.setLink(Api.fedUrl + aElement.attr("href"));

                        String dataSrc = aElement.attr("data-original");

                        searchItem.setCover(UrlUtils.resolve(Api.fedUrl, dataSrc));


                        searchItem.setTitle(aElement.attr("title"));

                        searchItem.setStatus(div.selectFirst("div.uk-overlay").text());

                        items.add(searchItem);
                    }

                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses entries in ul#searchList on a listUrl page; a page without that list fails the chain.
     */
    private ObservableSource<PageResult<SearchItem>> searchList(String url) {

        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    for (Element item : document.selectFirst("ul#searchList").select("li")) {
                        SearchItem searchItem = new SearchItem();
                        Element aElement = item.selectFirst("a");
                        searchItem.setLink(Api.listUrl + aElement.attr("href"));

                        String dataSrc = aElement.attr("data-original");
                        if (dataSrc.startsWith("//")) {
                            dataSrc = "http:" + dataSrc;
                        }
                        searchItem.setCover(dataSrc);
                        searchItem.setStatus(aElement.selectFirst("span.pic-text").text());

                        searchItem.setTitle(aElement.attr("title"));

                        // The paragraphs are read by position: the fourth is the description and
                        // the third gives the tags, so every entry needs at least four p elements
                        // or the page fails.
                        ArrayList<Element> ps = item.select("p");
                        searchItem.setDescription(ps.get(3).text());
                        searchItem.setTags(ps.get(2).text());

                        items.add(searchItem);
                    }
                    res.setHasMore(false);
                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses ul#searchList entries like searchList, but links are built on Api.denUrl while covers
     * are resolved against Api.clockUrl. hasMore is true whenever any entry was found.
     */
    private ObservableSource<PageResult<SearchItem>> searchListItems(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    ArrayList<Element> divs = document.selectFirst("ul#searchList").select("li");

                    for (Element div : divs) {

                        SearchItem searchItem = new SearchItem();
                        Element aElement = div.selectFirst("a");
                        searchItem.setLink(Api.denUrl + aElement.attr("href"));

                        String dataSrc = aElement.attr("data-original");

                        searchItem.setCover(UrlUtils.resolve(Api.clockUrl, dataSrc));


                        searchItem.setTitle(aElement.attr("title"));

                        searchItem.setStatus(div.selectFirst("span.pic-text").ownText());

                        items.add(searchItem);
                    }

                    res.setHasMore(StringUtils.isNotEmpty(items));
                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Calls SearchApi.remote with the value it is given; searchRule passes the rule's link here,
     * not the keyword. Each RemoteItem is mapped so that thumb becomes the cover, lianzaijs the
     * status and star the description.
     */
    private Observable<PageResult<SearchItem>> searchRemoteItems(String keyword) {
        return mRepositoryManager.obtainRetrofitService(SearchApi.class)
                .remote(keyword)
                .flatMap(remoteItemList -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();
                    res.setHasMore(false);
                    for (RemoteItem remoteItem : remoteItemList) {
                        SearchItem item = new SearchItem();
                        item.setCover(remoteItem.getThumb());
                        String url = remoteItem.getUrl();
                        // Links that do not start with "http" are treated as relative and joined
                        // to Api.likeUrl.
                        if (url.startsWith("http")) {
                            item.setLink(remoteItem.getUrl());
                        } else {
                            item.setLink(Api.likeUrl + remoteItem.getUrl());
                        }
                        item.setTitle(remoteItem.getTitle());
                        item.setStatus(remoteItem.getLianzaijs());
                        item.setDescription(remoteItem.getStar());

                        items.add(item);
                    }
                    res.setResults(items);

                    return Observable.just(res);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Reads one of two layouts: when div.blockcontent1 is absent it reads div.video_cover_wrapper
     * entries, and otherwise it reads div.cell entries. If the fetch or the parse fails, or five
     * seconds pass, it switches to the catalog service.
     */
    private Observable<PageResult<SearchItem>> searchCoverWrapper(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> new_produce = new ArrayList<>();
                    Element block = document.selectFirst("div.blockcontent1");
                    if (null == block) {
                        ArrayList<Element> ankElements = document.select("div.video_cover_wrapper");
                        for (Element ank : ankElements) {
                            SearchItem item = new SearchItem();
                            Element aElment = ank.selectFirst("a");
                            Element imgNode = aElment.selectFirst("img");
                            item.setCover(UrlUtils.resolve(Api.agemysUrl, imgNode.attr("data-original")));
                            // Only a leading "http://" scheme is switched to "https://".
                            item.setLink(aElment.attr("href").replaceFirst("^http://", "https://"));
                            item.setTitle(aElment.attr("title"));
                            item.setStatus(ank.selectFirst("span").text().trim());
                            new_produce.add(item);
                        }

                        // In the cover-wrapper layout hasMore is true whenever the page had any
                        // entries.
                        res.setHasMore(StringUtils.isNotEmpty(new_produce));
                        res.setResults(new_produce);
                        return Observable.just(res);
                    }

                    ArrayList<Element> divs = block.select("div.cell");
                    for (Element div : divs) {
                        SearchItem item = new SearchItem();

                        Element aElement = div.selectFirst("a");

                        Element imgNode = aElement.selectFirst("img");

                        String cover = imgNode.attr("src");
                        // A cover src without an "http" prefix gets "http:" put in front, which
                        // suits protocol-relative values such as "//host/a.jpg".
                        if (!cover.startsWith("http")) {
                            cover = "http:" + cover;
                        }
                        item.setTitle(imgNode.attr("alt"));
                        item.setLink(Api.agemysUrl + aElement.attr("href"));
                        item.setCover(cover);
                        item.setStatus(aElement.selectFirst("span").text().trim());
                        new_produce.add(item);
                    }
                    // In the block layout hasMore depends only on whether the a#ff-next link
                    // exists.
                    res.setHasMore(null != document.selectFirst("a#ff-next"));
                    res.setResults(new_produce);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    // The catalog URL is the text after the first "appUrl=" in the page URL; with
                    // split, any text after a second occurrence would be dropped. This chain has
                    // no retry step, unlike most parsers here.
                    return searchCatalog(url.split("appUrl=")[1]);
                });
    }


    /**
     * Used by searchAnime's CL branch with a dm995Url search URL. It reads the a.li-hv anchors
     * inside div.index-tj and reports hasMore whenever the page had any.
     */
    private ObservableSource<PageResult<SearchItem>> searchIndexTj(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    for (Element item : document.selectFirst("div.index-tj").select("a.li-hv")) {
                        SearchItem searchItem = new SearchItem();
                        searchItem.setLink(Api.dm995Url + item.attr("href"));

                        String dataSrc = item.selectFirst("img").attr("data-original");
                        searchItem.setCover(UrlUtils.resolve(Api.dm995Url, dataSrc));

                        searchItem.setTitle(item.attr("title"));

                        searchItem.setStatus(item.selectFirst("p.bz").ownText());

                        items.add(searchItem);
                    }

                    res.setHasMore(StringUtils.isNotEmpty(items));
                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses dl.fed-deta-info entries on a chineseUrl page and compares the pager's total with the
     * page being requested to decide hasMore.
     */
    private Observable<PageResult<SearchItem>> searchFedMainInfo(String url, int page) {

        // nextPage is the one-based number of the page being requested.
        int nextPage = page + 1;

        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    // A page without div.fed-main-info makes selectFirst return null and fails the
                    // chain before any item is read.
                    ArrayList<Element> divs = document.selectFirst("div.fed-main-info").select("dl.fed-deta-info");

                    for (Element div : divs) {

                        SearchItem searchItem = new SearchItem();
                        Element aElement = div.selectFirst("a");
                        searchItem.setLink(Api.chineseUrl + aElement.attr("href"));


                        searchItem.setTitle(div.selectFirst("h1").text());


                        searchItem.setCover(aElement.attr("data-original"));

                        searchItem.setDescription(div.selectFirst("div.fed-part-esan").ownText());

                        items.add(searchItem);
                    }

                    Element pageInfo = document.selectFirst("div.fed-page-info");
                    if (null != pageInfo) {
                        ArrayList<Element> pageLinks = pageInfo.select("a.fed-btns-info");
                        if (StringUtils.isNotEmpty(pageLinks)) {
                            // The last pager button's data-total is compared as a string with
                            // nextPage. For page 2, nextPage is 3, so data-total "3" gives hasMore
                            // false and "5" gives true. Without the pager block or its buttons,
                            // hasMore keeps PageResult's default.
                            String totalPages = pageLinks.get(pageLinks.size() - 1).attr("data-total");

                            res.setHasMore(!totalPages.equals(nextPage + ""));
                        }
                    }

                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses ul#data_list entries on a dataListUrl page. Link and cover are based on
     * Api.dataListUrl, title and status come from span.sTit and span.sDes, and hasMore is true
     * when any entry was found.
     */
    private Observable<PageResult<SearchItem>> searchDataList(String url, String kw) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    ArrayList<Element> arrayList = document.selectFirst("ul#data_list").select("li");
                    for (Element element : arrayList) {
                        SearchItem searchItem = new SearchItem();

                        Element aElement = element.selectFirst("a");
                        searchItem.setLink(Api.dataListUrl + aElement.attr("href"));

                        String imgSrc = element.selectFirst("img").attr("src");

                        searchItem.setCover(UrlUtils.resolve(Api.dataListUrl, imgSrc));

                        searchItem.setTitle(element.selectFirst("span.sTit").text());

                        searchItem.setStatus(element.selectFirst("span.sDes").text());

                        items.add(searchItem);
                    }

                    res.setHasMore(StringUtils.isNotEmpty(items));
                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses div.module-item entries on a moduleUrl page. When div.module-items is missing, the
     * result is an empty list with hasMore left at PageResult's default.
     */
    private Observable<PageResult<SearchItem>> searchModuleItems(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    if (null != document.selectFirst("div.module-items")) {
                        ArrayList<Element> arrayList = document.selectFirst("div.module-items").select("div.module-item");
                        for (Element item : arrayList) {
                            SearchItem searchItem = new SearchItem();

                            Element aElement = item.selectFirst("a");
                            searchItem.setLink(Api.moduleUrl + aElement.attr("href"));

                            Element a = item.selectFirst("img");
                            String dataSrc = a.attr("data-original");
                            searchItem.setCover(UrlUtils.resolve(Api.moduleUrl, dataSrc));

                            // The title comes from the image's alt text, the status from the
                            // anchor's text and the description from div.module-info-item-content.
                            searchItem.setTitle(a.attr("alt"));

                            searchItem.setDescription(item.selectFirst("div.module-info-item-content").text());

                            searchItem.setStatus(aElement.text());

                            items.add(searchItem);
                        }
                        res.setHasMore(StringUtils.isNotEmpty(items));
                    }

                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses dl.fed-deta-info entries on a legalUrl page into single-page results. With download
     * set, each detail link is rewritten to the matching download link before it is stored.
     */
    private Observable<PageResult<SearchItem>> parseDetail(String url, boolean download) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    ArrayList<Element> dls = document.selectFirst("div.fed-part-layout").select("dl.fed-deta-info");
                    for (Element dl : dls) {

                        SearchItem item = new SearchItem();

                        Element aLink = dl.selectFirst("a");
                        item.setLink(Api.legalUrl + aLink.attr("href"));

                        if (download) {
                            // Every "voddetail" in the link is replaced, then the last character
                            // is dropped and "-1-1/" appended: legalUrl + "/voddetail/123/"
                            // becomes legalUrl + "/voddown/123-1-1/". This assumes the link ends
                            // with a slash.
                            item.setLink(item.getLink().replace("voddetail", "voddown"));
                            item.setLink(item.getLink().substring(0, item.getLink().length() - 1) + "-1-1/");
                        }

                        String dataSrc = aLink.attr("data-original");
                        // Protocol-relative covers are given an "http:" scheme; all other values
                        // are kept as they are.
                        if (dataSrc.startsWith("//")) {
                            dataSrc = "http:" + dataSrc;
                        }

                        item.setCover(dataSrc);
                        item.setTitle(dl.selectFirst("h1").text());

                        item.setDescription(dl.selectFirst("div.fed-part-esan").ownText());

                        items.add(item);
                    }
                    res.setHasMore(false);
                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Posts the keyword as "wd" to the qqUrl search page and parses the li entries of
     * ul.drama-module; the description is always set to an empty string.
     */
    private Observable<PageResult<SearchItem>> searchDramaModule(String url, String kw) {
        HashMap<String, String> querys = new HashMap<>();
        querys.put("wd", kw);
        return HtmlClient.post(url, querys)
                .flatMap(document -> {
                    ArrayList<Element> lis = document.selectFirst("ul.drama-module").select("li");

                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();
                    for (Element li : lis) {
                        Element aElement = li.getElementsByTag("a").first();

                        String title = aElement.attr("title");

                        SearchItem searchItem = new SearchItem();

                        searchItem.setLink(Api.qqUrl + aElement.attr("href"));

                        String dataSrc = aElement.getElementsByTag("img").first().attr("data-original");
                        // Covers that do not start with "http" are joined to Api.qqUrl by
                        // concatenation.
                        if (!dataSrc.startsWith("http")) {
                            dataSrc = Api.qqUrl + dataSrc;
                        }
                        searchItem.setCover(dataSrc);

                        searchItem.setTitle(title);

                        searchItem.setStatus(li.selectFirst("div.info").selectFirst("span.fl").text());

                        searchItem.setDescription("");
                        items.add(searchItem);
                    }
                    res.setResults(items);

                    boolean hasMore;
                    try {
                        // hasMore reads the second ul.pagination: when the parent of its li.active
                        // has a class containing "disabled", paging stops. Any exception on the
                        // way, such as fewer than two pagination lists or no active item, is
                        // caught, and hasMore is set to true.
                        hasMore = !document.select("ul.pagination").get(1).selectFirst("li.active")
                                .parent().attr("class").contains("disabled");
                    } catch (Exception e) {
                        hasMore = true;
                    }

                    res.setHasMore(hasMore);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Posts "wd" and "submit" to the xingUrl search page. hasMore is always false, so only one
     * page is read.
     */
    private Observable<PageResult<SearchItem>> searchXingVb(String url, String kw) {
        Map<String, String> querys = new HashMap<>();
        querys.put("wd", kw);
        querys.put("submit", "search");
        return HtmlClient.post(url, querys)
                .flatMap(document -> {
                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    ArrayList<Element> lists = document.selectFirst("div.xing_vb").select("ul");
                    // The first and last ul inside div.xing_vb are skipped, which is why at least
                    // three are required; with five ul elements, indices 1 to 3 become items.
                    if (StringUtils.isNotEmpty(lists) && lists.size() > 2) {
                        for (int i = 1; i < lists.size() - 1; i++) {

                            Element nd = lists.get(i).selectFirst("li");

                            SearchItem searchItem = new SearchItem();
                            searchItem.setTitle(nd.selectFirst("a").text());

                            searchItem.setLink(Api.xingUrl + nd.selectFirst("a").attr("href"));

                            // Status and description come from every span.xing_vb5 and
                            // span.xing_vb6 in the entry, joined by Elements.text.
                            searchItem.setStatus(nd.select("span.xing_vb5").text());

                            searchItem.setDescription(nd.select("span.xing_vb6").text());

                            items.add(searchItem);
                        }
                    }
                    res.setHasMore(false);
                    res.setResults(items);
                    return Observable.just(res);
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Calls the DynamicUrlApi search service with a full URL and maps each CatalogVideo to a
     * SearchItem. Its link is built from detailUrl and the video id, and its cover is resolved
     * against agemysUrl.
     */
    private ObservableSource<PageResult<SearchItem>> searchCatalog(String url) {
        return mRepositoryManager.obtainRetrofitService(DynamicUrlApi.class)
                .search(url)
                .flatMap(response -> {

                    PageResult<SearchItem> res = new PageResult<>();
                    List<SearchItem> items = new ArrayList<>();

                    if (StringUtils.isNotEmpty(response.getData().getVideos())) {
                        for (CatalogResponse.CatalogVideo video : response.getData().getVideos()) {
                            SearchItem item = new SearchItem();

                            item.setTitle(video.getName());
                            item.setTags(video.getTags());
                            item.setCover(UrlUtils.resolve(Api.agemysUrl, video.getCover()));
                            item.setStatus(video.getStatus());

                            item.setLink(Api.detailUrl + "/detail/" + video.getId());
                            items.add(item);
                        }
                        // hasMore compares the page in the response's conditions with totalPage:
                        // page 1 of 3 gives true, and page 3 of 3 gives false. When there are no
                        // videos, hasMore is not set.
                        res.setHasMore(response.getData().getConditions().getPage() < response.getData().getTotalPage());
                    }
                    res.setResults(items);
                    return Observable.just(res);
                });
    }

    /**
     * Asks SearchApi for the rule's type, keyword and page, then routes on the first returned
     * item. The item's link chooses the parser, which makes a second request for the actual
     * results.
     */
    public Observable<PageResult<SearchItem>> searchRule(SearchRule rule, String kw, int page) {
        return mRepositoryManager.obtainRetrofitService(SearchApi.class)
                .search(rule.getType(), kw, page)
                .flatMap(searchItems -> {

                    if (StringUtils.isNotEmpty(searchItems)) {

                        SearchItem temp = searchItems.get(0);
                        // Only the first returned item decides the route. If its status is not
                        // "SUCCESS", the service's whole list is handed back as the page, with
                        // hasMore false.
                        if (!"SUCCESS".equals(temp.getStatus())) {
                            PageResult<SearchItem> res = new PageResult<>();
                            res.setResults(searchItems);
                            res.setHasMore(false);
                            return Observable.just(res);
                        }


                        String url = temp.getLink();

                        // Prefix checks run in this order and the first match wins, so a base URL
                        // that begins with another base URL has to be tested before that shorter
                        // one.
                        if (url.startsWith(Api.roomUrl)) {
                            return searchGallery(url);
                        } else if (url.startsWith(Api.legalUrl)) {
                            // A link ending in "?down" loses that suffix and is parsed in download
                            // mode, so its item links point to download pages instead of detail
                            // pages.
                            if (url.endsWith("?down")) {
                                url = url.replace("?down", "");
                                return parseDetail(url, true);
                            }
                            return searchDetail(url);
                        } else if (url.startsWith(Api.defaultUrl) || url.startsWith("http://www.nicotv")) {
                            // For the default and nicotv hosts, links containing "-p-2" through
                            // "-p-5" return an empty PageResult without any request, so only the
                            // first page of those listings is fetched.
                            if (url.contains("-p-2") || url.contains("-p-3") || url.contains("-p-4") || url.contains("-p-5")) {
                                return Observable.just(new PageResult<>());
                            }
                            return searchNavList(url);
                        } else if (url.startsWith(Api.agemysUrl)) {
                            return searchCoverWrapper(url);
                        } else if (url.startsWith(Api.detailUrl)) {
                            return searchCatalog(url);
                        } else if (url.startsWith(Api.chineseUrl)) {
                            return searchFedMainInfo(url, page);
                        } else if (url.startsWith(Api.likeUrl) || url.contains("203.0.113.44")) {
                            // The link itself, not the keyword, is passed on as the argument for
                            // the remote search call.
                            return searchRemoteItems(url);
                        } else if (url.startsWith(Api.xingUrl)) {
                            return searchXingVb(url, kw);
                        } else if (url.startsWith(Api.qqUrl)) {
                            return searchDramaModule(url, kw);
                        } else if (url.startsWith(Api.dramaUrl)) {
                            return searchSearchDiv(url);
                        } else if (url.startsWith(Api.fedUrl)) {
                            return searchFedImages(url);
                        } else if (url.startsWith(Api.moduleUrl)) {
                            return searchModuleItems(url);
                        } else if (url.startsWith(Api.dataListUrl)) {
                            return searchDataList(url, kw);
                        } else if (url.startsWith(Api.denUrl)) {
                            return searchListItems(url);
                        } else if (url.startsWith(Api.listUrl)) {
                            return searchList(url);
                        } else if (url.startsWith(Api.timeUrl) || url.startsWith(Api.payUrl) || url.startsWith(Api.kiaUrl)
                                || url.startsWith(Api.clockUrl) || url.startsWith(Api.vodUrl)
                                || url.startsWith(Api.oldHost) || url.startsWith(Api.haiUrl)
                                || url.startsWith(Api.dm995Url) || url.startsWith(Api.gimyUrl)
                                || url.startsWith(Api.pullUrl) || url.startsWith(Api.keHaiUrl)) {
                            // These hosts share the SiteParser path, where an oldHost link is also
                            // tried on newHost and a gimyUrl failure switches to the GIMY rule.
                            return searchWithFallback(url, kw, page);
                        }
                    }
                    // An empty service response, or a link that matches no prefix, ends the chain
                    // with an error that carries a fixed message.
                    return Observable.error(new Exception("搜索源错误, 请尝试重启软件~"));
                });
    }

    @Override
    public Observable<PageResult<SearchItem>> searchAnime(SearchRule rule, String keyword, int page) {
        // Rule types are compared as exact strings; any type not handled below goes through the
        // service route in searchRule.
        if (rule.getType().equals("ERROR")) {
            return searchPagedWd(keyword, page);
        } else if (rule.getType().equals("HUAYUAN")) {
            if (Api.useSaraSearch) {
                return searchSara(keyword, page);
            } else {
                return searchPrimary(keyword, page);
            }
        } else if (rule.getType().equals("BITEHAHA")) {
            return searchTable(keyword, page);
        } else if (rule.getType().equals("CL")) {
            // mergeDelayError subscribes to all three sources at once and emits each PageResult as
            // it arrives, reporting errors only after all have finished, so the subscriber can
            // receive up to three pages for one request. TVN is queried only for page 0 and is
            // replaced by an empty Observable on later pages.
            return Observable.mergeDelayError(
                    searchIndexTj(Api.dm995Url + "/search-pg-" + (page + 1) + "-wd-" + keyword + ".html"),
                    searchRule(rule, keyword, page),
                    page == 0 ? searchTvn(keyword) : Observable.<PageResult<SearchItem>>empty());
        } else if (rule.getType().equals("KUMAN")) {
            // KUMAN builds a one-based ankUrl search path, so page 0 of "abc" gives
            // "/index.php/vod/search/page/1/wd/abc.html", and parses it through
            // searchWithFallback.
            String url = Api.ankUrl + "/index.php/vod/search/page/" + (page + 1) + "/wd/" + keyword + ".html";
            return searchWithFallback(url, keyword, page);
        } else if (rule.getType().equals("CQ")) {
            String url = Api.ankUrl + "/index.php/vod/search/page/" + (page + 1) + "/wd/" + keyword + ".html";
            // Merges the vodUrl paged search with the LIBVIO and QDM service rules, with the same
            // delayed-error merging as the CL branch.
            return Observable.mergeDelayError(searchPagedWd(keyword, page),
                    searchRule(new SearchRule("LIBVIO"), keyword, page),
                    searchRule(new SearchRule("QDM"), keyword, page));
        } else if (rule.getType().equals("XIANCHON")) {
            // XIANCHON is served by the GIMY service rule, with the keyword converted by
            // toSimplified first.
            return searchRule(new SearchRule("GIMY"), toSimplified(keyword), page);
        }
        return searchRule(rule, keyword, page);
    }

    /**
     * Read from SearchRuleCache while this instance is constructed, because field initializers run
     * during construction. The list is used only by isBlocked, which filters gallery results.
     */
    List<String> blockedWords = SearchRuleCache.getFilters();


    /**
     * Converts the keyword with ZhConverterUtil and then applies one extra character mapping. If
     * conversion throws, the unconverted keyword is returned.
     */
    public String toSimplified(String kw) {
        try {
            kw = ZhConverterUtil.toSimple(kw);
            if (kw.contains("\u9b25")) {
                kw = kw.replace("\u9b25", "\u6597");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kw;
    }
}
