/*
 * Turns remote home pages and JSON feeds into HomeData lists of titled AnimeModule rows for the
 * recommend screen, and also serves banner and config lookups. getVideoList picks one private
 * fetcher by source key. Each fetcher either scrapes an HTML page fetched through HtmlClient with
 * jsoup selectors or maps a Retrofit response, and several chain a fallback host or site through
 * onErrorResumeNext. Every source stream is then bounded by a timeout and retried, so a retry
 * replays the whole fetch-and-parse chain. No state is kept between calls; Retrofit services come
 * from the repository manager held by BaseModel.
 */
package info.quanovan.funemo.core.model;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.ConfigApi;
import info.quanovan.funemo.core.model.api.pay.DynamicUrlApi;
import info.quanovan.funemo.core.model.api.pay.HomeApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.core.model.entity.BannerItem;
import info.quanovan.funemo.core.model.entity.HomeData;
import info.quanovan.funemo.core.model.entity.video.VideoSections;
import info.quanovan.funemo.core.model.parser.SiteParser;
import info.quanovan.funemo.mvp.contract.RecommendModel;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.HtmlClient;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HomeModel extends BaseModel implements RecommendModel {

    /**
     * Dagger builds this model through the injected constructor; the repository manager passed to
     * BaseModel becomes mRepositoryManager, the source of every Retrofit service used below.
     */
    @Inject
    public HomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Scrapes Api.fedUrl: each div.fed-part-layout under the first div.fed-main-info becomes one
     * module titled by its h2. A layout is dropped when it has no h2, when its title contains any
     * of the five listed keywords, or when it holds no li.fed-list-item, so the result may hold
     * zero modules. There is no fallback in this chain, so any network or parse error reaches the
     * subscriber unchanged.
     */
    private Observable<HomeData> fetchFedHome() {
        return HtmlClient.get(Api.fedUrl)
                .flatMap(new Function<Document, ObservableSource<HomeData>>() {
                    @Override
                    public ObservableSource<HomeData> apply(Document document) throws Exception {
                        Element element = document.selectFirst("div.fed-main-info");
                        ArrayList<Element> layouts = element.select("div.fed-part-layout");
                        HomeData homeData = new HomeData();
                        List<HomeData.AnimeModule> modules = new ArrayList<>();
                        for (Element layout : layouts) {
                            Element fedTitle = layout.selectFirst("h2");
                            if (fedTitle == null) continue;
                            String title = fedTitle.text();
                            // Filtering is by substring, so a heading that contains one of these
                            // words anywhere in it is dropped too.
                            if (title.contains("专题") || title.contains("友情")
                                    || title.contains("资讯") || title.contains("漫画")
                                    || title.contains("声优")) {
                                continue;
                            }
                            ArrayList<Element> items = layout.select("li.fed-list-item");
                            if (StringUtils.isEmpty(items)) {
                                continue;
                            }
                            HomeData.AnimeModule animeModule = new HomeData.AnimeModule();
                            List<AnimeItem> animes = new ArrayList<>();
                            for (Element item : items) {
                                AnimeItem animeItem = new AnimeItem();
                                Element ref = item.selectFirst("a");
                                String cover = ref.attr("data-original");
                                if (cover.startsWith("//")) {
                                    cover = "http:" + cover;
                                }
                                animeItem.setImg(cover);
                                // The href is appended to Api.fedUrl as it stands, so this path
                                // expects site-relative links.
                                animeItem.setLink(Api.fedUrl + ref.attr("href"));
                                Element a = item.selectFirst("a.fed-list-title");
                                // ownText keeps only the anchor's direct text and leaves out the
                                // text of any child elements.
                                animeItem.setTitle(a.ownText());
                                Element span = ref.selectFirst("span.fed-list-remarks");
                                // The remark span is optional; without it the item's update text
                                // is left unset rather than set to blank.
                                if (span != null) {
                                    animeItem.setUpdate(span.ownText());
                                }
                                animes.add(animeItem);
                            }
                            animeModule.setAnimes(animes);
                            animeModule.setTitle(title);
                            modules.add(animeModule);
                        }
                        homeData.setAnimeModules(modules);
                        return Observable.just(homeData);
                    }
                });
    }

    /**
     * Scrapes an index page: each div.index-list-l that has a div.h1 heading and at least one
     * li.mb item becomes a module named by the heading's span text. The onErrorResumeNext at the
     * end catches failures from both the download and the parsing, so a selector mismatch also
     * triggers the mirror retry.
     */
    private Observable<HomeData> fetchIndexList(String url) {
        return HtmlClient.get(url).flatMap(new Function<Document, ObservableSource<HomeData>>() {
            @Override
            public ObservableSource<HomeData> apply(Document document) throws Exception {
                ArrayList<Element> indexList = document.select("div.index-list-l");
                HomeData homeData = new HomeData();
                List<HomeData.AnimeModule> modules = new ArrayList<>();
                for (Element element : indexList) {
                    Element fedTitle = element.selectFirst("div.h1");
                    if (fedTitle == null) continue;
                    ArrayList<Element> items = element.select("li.mb");
                    if (StringUtils.isEmpty(items)) {
                        continue;
                    }
                    HomeData.AnimeModule animeModule = new HomeData.AnimeModule();
                    List<AnimeItem> animes = new ArrayList<>();
                    for (Element item : items) {
                        AnimeItem animeItem = new AnimeItem();
                        Element ref = item.selectFirst("a");
                        // select returns all img elements under the anchor, and attr reads
                        // data-original from the first one that carries it; it gives an empty
                        // string when none does instead of failing.
                        String cover = ref.select("img").attr("data-original");
                        if (cover.startsWith("//")) {
                            cover = "http:" + cover;
                        }
                        animeItem.setImg(cover);
                        if (ref.attr("href").startsWith("http")) {
                            animeItem.setLink(ref.attr("href"));
                        } else {
                            animeItem.setLink(Api.acgUrl + ref.attr("href"));
                        }
                        String title = ref.attr("title");
                        animeItem.setTitle(title);
                        Element span = ref.selectFirst("p.bz");
                        if (span != null) {
                            animeItem.setUpdate(span.ownText());
                        }
                        animes.add(animeItem);
                    }
                    animeModule.setAnimes(animes);
                    animeModule.setTitle(fedTitle.selectFirst("span").text());
                    modules.add(animeModule);
                }
                homeData.setAnimeModules(modules);
                return Observable.just(homeData);
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<HomeData>>() {
            @Override
            public ObservableSource<HomeData> apply(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // retry once against the mirror host
                if (url.startsWith(Api.acgUrl)) {
                    // The mirrored call gets this same handler, so it recurses again only if the
                    // rewritten URL still begins with Api.acgUrl; otherwise its error is passed
                    // on.
                    return fetchIndexList(url.replace(Api.acgUrl, Api.acgMirrorUrl));
                }
                return Observable.error(throwable);
            }
        });
    }


    /**
     * Loads the JSON home list from Api.mainUrl through the dynamic-URL Retrofit service and maps
     * its latest and recommend lists into at most two modules, latest first. A list that is empty
     * yields no module. Each image is resolved against Api.mainUrl with UrlUtils, while each link
     * is a plain concatenation of Api.mainUrl and the href.
     */
    private Observable<HomeData> fetchHome() {
        return mRepositoryManager.obtainRetrofitService(DynamicUrlApi.class)
                .sections(Api.mainUrl + "/home-list", 12, 12)
                .flatMap(new Function<VideoSections, ObservableSource<HomeData>>() {
                    @Override
                    public ObservableSource<HomeData> apply(VideoSections sections) throws Exception {
                        HomeData homeData = new HomeData();
                        List<HomeData.AnimeModule> modules = new ArrayList<>();
                        if (StringUtils.isNotEmpty(sections.getLatest())) {
                            HomeData.AnimeModule animeModule = new HomeData.AnimeModule();
                            animeModule.setTitle("最近更新");
                            animeModule.setMoreLink(Api.mainUrl + "/update");
                            List<AnimeItem> animes = new ArrayList<>();
                            for (VideoSections.VideoBrief brief : sections.getLatest()) {
                                AnimeItem item = new AnimeItem();
                                item.setImg(UrlUtils.resolve(Api.mainUrl, brief.getPicSmall()));
                                item.setTitle(brief.getTitle());
                                item.setLink(Api.mainUrl + brief.getHref());
                                item.setUpdate(brief.getNewTitle());
                                animes.add(item);
                            }
                            animeModule.setAnimes(animes);
                            modules.add(animeModule);
                        }
                        if (StringUtils.isNotEmpty(sections.getRecommend())) {
                            HomeData.AnimeModule animeModule = new HomeData.AnimeModule();
                            animeModule.setTitle("每日推荐");
                            animeModule.setMoreLink(Api.mainUrl + "/recommend");
                            List<AnimeItem> animes = new ArrayList<>();
                            for (VideoSections.VideoBrief brief : sections.getRecommend()) {
                                AnimeItem item = new AnimeItem();
                                item.setImg(UrlUtils.resolve(Api.mainUrl, brief.getPicSmall()));
                                item.setTitle(brief.getTitle());
                                item.setLink(Api.mainUrl + brief.getHref());
                                item.setUpdate(brief.getNewTitle());
                                animes.add(item);
                            }
                            animeModule.setAnimes(animes);
                            modules.add(animeModule);
                        }
                        homeData.setAnimeModules(modules);
                        // The whole result is serialized with a new Gson instance on every
                        // successful load, only for the debug log.
                        LogUtils.debugInfo(new Gson().toJson(homeData));
                        return Observable.just(homeData);
                    }
                })
                .timeout(5, TimeUnit.SECONDS)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<HomeData>>() {
                    @Override
                    public ObservableSource<HomeData> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // fall back to scraping the backup site
                        return HtmlClient.get(Api.agemysUrl).flatMap(new Function<Document, ObservableSource<HomeData>>() {
                            @Override
                            public ObservableSource<HomeData> apply(Document document) throws Exception {
                                HomeData homeData = new HomeData();
                                List<HomeData.AnimeModule> modules = new ArrayList<>();
                                // Two page layouts are handled: the ul.ul_li_a5 lists when
                                // present, otherwise the div.video_list_box blocks below.
                                ArrayList<Element> ulElements = document.select("ul.ul_li_a5");
                                if (StringUtils.isEmpty(ulElements)) {
                                    // index counts only boxes that produced a module. The first
                                    // kept box gets the title and more-link for /update, and every
                                    // later kept box gets those for /recommend; for example, boxes
                                    // [empty, A, B] give A the /update labels and B the /recommend
                                    // labels.
                                    ArrayList<Element> divElements = document.select("div.video_list_box");
                                    int index = 0;
                                    for (Element div : divElements) {
                                        ArrayList<Element> items = div.select("div.video_item");
                                        if (StringUtils.isEmpty(items)) {
                                            continue;
                                        }
                                        HomeData.AnimeModule animeModule = new HomeData.AnimeModule();
                                        List<AnimeItem> animes = new ArrayList<>();
                                        for (Element item : items) {
                                            // Each module is capped at 9 items; the tenth and
                                            // later entries are ignored.
                                            if (animes.size() >= 9) break;
                                            AnimeItem animeItem = new AnimeItem();
                                            Element img = item.selectFirst("img");
                                            animeItem.setImg(UrlUtils.resolve(Api.agemysUrl, img.attr("data-original")));
                                            Element link = item.selectFirst("a");
                                            // The regex is anchored, so only a leading http:
                                            // scheme becomes https:; relative or already-https
                                            // links are left as they are.
                                            animeItem.setLink(link.attr("href").replaceFirst("^http:", "https:"));
                                            Element remark = item.selectFirst("span");
                                            // Every item needs a span; its direct text is trimmed
                                            // before it is used as the update remark.
                                            animeItem.setUpdate(remark.ownText().trim());
                                            animeItem.setTitle(link.ownText());
                                            animes.add(animeItem);
                                        }
                                        animeModule.setAnimes(animes);
                                        if (index == 0) {
                                            animeModule.setTitle("最近更新");
                                            animeModule.setMoreLink(Api.agemysUrl + "/update");
                                        } else {
                                            animeModule.setTitle("每日推荐");
                                            animeModule.setMoreLink(Api.agemysUrl + "/recommend");
                                        }
                                        modules.add(animeModule);
                                        index++;
                                    }
                                    homeData.setAnimeModules(modules);
                                    return Observable.just(homeData);
                                }
                                // In this layout the first kept list gets the /recommend labels
                                // and the rest get /update, the reverse of the branch above.
                                int index = 0;
                                for (Element uls : ulElements) {
                                    ArrayList<Element> items = uls.select("li.anime_icon1");
                                    if (StringUtils.isEmpty(items)) {
                                        continue;
                                    }
                                    HomeData.AnimeModule animeModule = new HomeData.AnimeModule();
                                    List<AnimeItem> animes = new ArrayList<>();
                                    for (Element item : items) {
                                        if (animes.size() >= 9) break;
                                        AnimeItem animeItem = new AnimeItem();
                                        Element img = item.selectFirst("img.anime_icon1_img");
                                        animeItem.setImg(UrlUtils.resolve(Api.agemysUrl, img.attr("src")));
                                        Element link = item.selectFirst("a");
                                        animeItem.setLink(Api.agemysUrl + link.attr("href"));
                                        Element remark = item.selectFirst("span");
                                        animeItem.setUpdate(remark.ownText().trim());
                                        // The title comes from the cover image's alt text, not
                                        // from the link text as in the other layout.
                                        animeItem.setTitle(img.attr("alt"));
                                        animes.add(animeItem);
                                    }
                                    animeModule.setAnimes(animes);
                                    if (index == 0) {
                                        animeModule.setTitle("每日推荐");
                                        animeModule.setMoreLink(Api.agemysUrl + "/recommend");
                                    } else {
                                        animeModule.setTitle("最近更新");
                                        animeModule.setMoreLink(Api.agemysUrl + "/update");
                                    }
                                    modules.add(animeModule);
                                    index++;
                                }
                                // Reversal puts the last list first. Two lists labelled
                                // [recommend, update] end as [update, recommend], the same order
                                // fetchHome's primary path yields; three lists [recommend, update,
                                // update] become [update, update, recommend].
                                Collections.reverse(modules);
                                homeData.setAnimeModules(modules);
                                return Observable.just(homeData);
                            }
                        });
                    }
                });
    }

    /**
     * Scrapes Api.bookUrl and hands the whole document to SiteParser, which builds the HomeData.
     * There is no fallback, so errors go straight to the timeout and retry in getVideoList.
     */
    private Observable<HomeData> fetchBooks() {
        return HtmlClient.get(Api.bookUrl).flatMap(new Function<Document, ObservableSource<HomeData>>() {
            @Override
            public ObservableSource<HomeData> apply(Document document) throws Exception {
                // The parser is chosen from the URL, so this URL must be one that
                // SiteParser.create recognises.
                SiteParser parser = SiteParser.create(Api.bookUrl);
                HomeData homeData = parser.parseHome(document);
                return Observable.just(homeData);
            }
        });
    }

    /**
     * Uses the same SiteParser approach on Api.rankUrl, but any failure of that download or parse
     * switches once to Api.rankBackupUrl. A failure on the backup page is passed on.
     */
    private Observable<HomeData> fetchRank() {
        return HtmlClient.get(Api.rankUrl)
                .flatMap(new Function<Document, ObservableSource<HomeData>>() {
                    @Override
                    public ObservableSource<HomeData> apply(Document document) throws Exception {
                        SiteParser parser = SiteParser.create(Api.rankUrl);
                        HomeData homeData = parser.parseHome(document);
                        return Observable.just(homeData);
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<HomeData>>() {
                    @Override
                    public ObservableSource<HomeData> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return HtmlClient.get(Api.rankBackupUrl).flatMap(new Function<Document, ObservableSource<HomeData>>() {
                            @Override
                            public ObservableSource<HomeData> apply(Document document) throws Exception {
                                // The parser is created from the backup URL rather than the
                                // primary one, so the backup page is read with whatever rules
                                // SiteParser.create picks for that address.
                                SiteParser parser = SiteParser.create(Api.rankBackupUrl);
                                HomeData homeData = parser.parseHome(document);
                                return Observable.just(homeData);
                            }
                        });
                    }
                });
    }

    /**
     * Scrapes Api.seriesUrl through its SiteParser with no fallback, so a download or parse error
     * ends this stream.
     */
    private Observable<HomeData> fetchSeries() {
        return HtmlClient.get(Api.seriesUrl)
                .flatMap(new Function<Document, ObservableSource<HomeData>>() {
                    @Override
                    public ObservableSource<HomeData> apply(Document document) throws Exception {
                        SiteParser parser = SiteParser.create(Api.seriesUrl);
                        HomeData homeData = parser.parseHome(document);
                        return Observable.just(homeData);
                    }
                });
    }

    /**
     * Has the same shape as fetchSeries but reads Api.dramaUrl; any error reaches getVideoList
     * without being handled here.
     */
    private Observable<HomeData> fetchDrama() {
        return HtmlClient.get(Api.dramaUrl)
                .flatMap(new Function<Document, ObservableSource<HomeData>>() {
                    @Override
                    public ObservableSource<HomeData> apply(Document document) throws Exception {
                        SiteParser parser = SiteParser.create(Api.dramaUrl);
                        HomeData homeData = parser.parseHome(document);
                        return Observable.just(homeData);
                    }
                });
    }


    /**
     * Returns the Retrofit config call as it is; unlike the other public methods it adds no
     * timeout or retry, so those are left to the subscriber.
     */
    @Override
    public Observable<ActionResult> getConfig() {
        ConfigApi configApi = mRepositoryManager.obtainRetrofitService(ConfigApi.class);
        return configApi.load48();
    }

    @Override
    public Observable<List<BannerItem>> getBanners() {
        // Observable.just(1) is only a trigger. AppConfigCache.load runs inside flatMap at
        // subscription time rather than when getBanners is called, so each subscription or retry
        // reads the cache again, and an exception from it becomes an onError the retry can see.
        return Observable.just(1)
                .flatMap(new Function<Integer, ObservableSource<List<BannerItem>>>() {
                    @Override
                    public ObservableSource<List<BannerItem>> apply(Integer integer) throws Exception {
                        AppConfig appConfig = AppConfigCache.load();
                        // Emits the cached ads when the config exists and StringUtils reports its
                        // list non-empty; otherwise it emits an empty list, so a missing config
                        // gives no banners instead of an error.
                        if (appConfig != null && StringUtils.isNotEmpty(appConfig.getAds())) {
                            return Observable.just(appConfig.getAds());
                        }
                        return Observable.just(new ArrayList<>());
                    }
                })
                .timeout(6, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    @Override
    public Observable<HomeData> getVideoList(String key) {
        Observable<HomeData> homeDataObservable;
        switch (key) {
            case "嘀哩哩":
                homeDataObservable = fetchHome();
                break;
            case "QKB":
                homeDataObservable = fetchFedHome();
                break;
            case "LIB":
                homeDataObservable = fetchRank();
                break;
            case "嘀咪":
                homeDataObservable = fetchIndexList(Api.acgUrl + "/acg/");
                break;
            case "酷漫":
                // This key does not pass its own name to HomeApi.home; it requests the same name
                // as the first case, but through the JSON API instead of fetchHome.
                homeDataObservable = mRepositoryManager.obtainRetrofitService(HomeApi.class).home("嘀哩哩");
                break;
            case "樱花":
                homeDataObservable = fetchBooks();
                break;
            case "现充":
                homeDataObservable = fetchDrama();
                break;
            case "剧迷":
                homeDataObservable = fetchSeries();
                break;

            default:
                // Keys not listed above are forwarded unchanged as the argument of the remote home
                // request.
                homeDataObservable = mRepositoryManager.obtainRetrofitService(HomeApi.class).home(key);
                break;
        }

        // Every source, including the fallback chains above, gets a 6-second timeout and goes
        // through RetryHandler(1, 1). "嘀哩哩" gets 5 more seconds, the wait fetchHome allows its
        // primary request before the backup site, so the backup gets its own 6. A retry
        // resubscribes and starts the whole chain over.
        return homeDataObservable.timeout("嘀哩哩".equals(key) ? 11 : 6, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }
}
