/*
 * Turns a detail-page link into one AnimeDetail (cover, title, area, years, tags, intro and
 * episode lists) by matching the link's prefix in getAnimeDetail and handing it to a site-specific
 * loader. Most loaders fetch the page with HtmlClient.get, read fields from the jsoup Document
 * with CSS selectors and fixed list positions, and emit a single AnimeDetail. The emission is
 * bounded by a timeout and then passed either to a RetryHandler or to an onErrorResumeNext
 * fallback. The agemys HTML loader and the JSON api loader can each fall back to the other once,
 * and a false flag stops the switch from repeating. getComments stands apart and pages comments
 * through the Retrofit UserApi.
 */
package info.quanovan.funemo.core.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.DynamicUrlApi;
import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.parser.SiteParser;
import info.quanovan.funemo.mvp.contract.AnimeModel;
import info.quanovan.funemo.util.HtmlClient;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Declares no fields of its own; the repository manager inherited from BaseModel is read as
 * mRepositoryManager, and only loadApiDetail and getComments use it to obtain Retrofit services.
 */
public class AnimeDetailModel extends BaseModel implements AnimeModel {

    @Inject
    public AnimeDetailModel(IRepositoryManager repositoryManager) {
        // The manager must reach BaseModel here, because loadApiDetail and getComments later
        // obtain their Retrofit services through it.
        super(repositoryManager);
    }

    /**
     * Parses the vod detail page. Info rows in dl.fed-deta-info are read by position: li 3 is the
     * area, 4 the years and 5 the tags, and the last li holds the intro. A page with fewer than
     * six rows makes get throw IndexOutOfBoundsException inside flatMap, and the error then
     * reaches the RetryHandler. The five-second timeout wraps the whole chain, so it covers both
     * the fetch and the parse.
     */
    private Observable<AnimeDetail> loadVodDetail(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    String tagLeft = "div.container";
                    Element container = document.selectFirst(tagLeft);
                    tagLeft = "dl.fed-deta-info";
                    Element detailLeft = document.selectFirst(tagLeft);
                    String cover = detailLeft.selectFirst("a").attr("data-original");
                    if (cover.startsWith("//")) {
                        cover = "http:" + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(detailLeft.selectFirst("h1").text());
                    Elements plis = detailLeft.selectFirst("ul.fed-part-rows").select("li");


                    detail.setArea(plis.get(3).text());
                    detail.setYears(plis.get(4).text());
                    detail.setTags(plis.get(5).text());

                    // The intro is taken from the last li, counting from the end, so extra rows
                    // added in the middle do not shift it. ownText keeps only the div's direct
                    // text and leaves out text inside its child elements.
                    Element intro = plis.get(plis.size() - 1);
                    detail.setIntro(intro.selectFirst("div.fed-part-esan").ownText());
                    // 影视列表都是ul
                    //这里是获取动漫集数列表， 在元素div.fed-play-item中
                    List<Episode> episode = new ArrayList<>();
                    // Takes the first div.fed-play-item and then the second ul.fed-part-rows
                    // inside it (index 1); the first ul is not read. If the page has no
                    // div.fed-play-item, selectFirst returns null and the chained select throws,
                    // so the whole detail fails instead of coming back with no episodes.
                    Elements pul2 = document.selectFirst("div.fed-play-item").select("ul.fed-part-rows");
                    if (pul2 != null) {
                        Elements epT = pul2.get(1).select("li");
                        for (Element element : epT) {
                            Element elementA = element.selectFirst("a");
                            Episode episode1 = new Episode();
                            // The href is joined to Api.vodUrl by plain concatenation, so a
                            // root-relative href such as /play/1-1.html becomes Api.vodUrl
                            // followed by /play/1-1.html.
                            episode1.setLink(Api.vodUrl + elementA.attr("href"));
                            episode1.setName(elementA.text());
                            episode.add(episode1);

                        }
                    }

                    // Loaders for pages with one play list call setEpisode with a flat list.
                    // Loaders for pages with several sources call setEpisodes with one inner list
                    // per source.
                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses a myui-layout page. The cover is the thumb image's data-original resolved against
     * Api.myuiUrl, the title is the h1, and the p rows of div.myui-content__detail are read by
     * position: 1 is the area, 2 the tags and 3 the years. The intro is the first span.data
     * anywhere in the document.
     */
    private Observable<AnimeDetail> loadMyuiDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    String tagLeft = "div.myui-content__thumb";
                    Element container = document.selectFirst(tagLeft);
                    String cover = container.selectFirst("img").attr("data-original");
                    detail.setCover(UrlUtils.resolve(Api.myuiUrl, cover));

                    String tagRight = "div.myui-content__detail";
                    Element detailElement = document.selectFirst(tagRight);
                    detail.setTitle(detailElement.selectFirst("h1").text());
                    Elements plis = detailElement.select("p");

                    detail.setArea(plis.get(1).text());
                    detail.setYears(plis.get(3).text());
                    detail.setTags(plis.get(2).text());
                    detail.setIntro(document.selectFirst("span.data").text());

                    // 影视列表都是ul
                    Elements uls = document.selectFirst("div.tab-content").select("ul.myui-content__list");
                    // When the tab content holds no playlist ul, the detail is emitted before
                    // setEpisodes is called, so its episode lists keep whatever value AnimeDetail
                    // starts with.
                    if (StringUtils.isEmpty(uls)) {
                        return Observable.just(detail);
                    }
                    // Builds one inner list per ul.myui-content__list in page order, so
                    // episodes.get(i) holds the links of the i-th ul, including a ul that has no
                    // li, which gives an empty inner list.
                    List<List<Episode>> episodes = new ArrayList<>();
                    for (Element ul : uls) {
                        List<Episode> episode = new ArrayList<>();
                        Elements pul2 = ul.select("li");
                        for (Element element : pul2) {
                            Element elementA = element.selectFirst("a");
                            Episode episode1 = new Episode();
                            // The link is a plain concatenation, not a resolution, so a
                            // root-relative href such as /play/7-1-1.html becomes Api.myuiUrl
                            // followed by /play/7-1-1.html.
                            episode1.setLink(Api.myuiUrl + elementA.attr("href"));
                            episode1.setName(elementA.text());
                            episode.add(episode1);

                        }
                        episodes.add(episode);
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses a page whose play data sits in div.vodplayinfo blocks as text entries of the form
     * name$url. Each episode's main link is paired by episode name with a second link from another
     * block. The page url is stored as the detail link, and setLoadWeb(false) is set on the
     * result.
     */
    private Observable<AnimeDetail> loadVodImgDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    detail.setLink(url);
                    String tagLeft = "div.warp";
                    Element container = document.selectFirst(tagLeft);
                    Element detailLeft = container.selectFirst("div.vodImg");
                    Element imgElement = detailLeft.selectFirst("img");
                    String cover = imgElement.attr("src");
                    if (!cover.startsWith("http")) {
                        cover = "http:" + cover;
                    }
                    detail.setCover(cover);

                    detail.setTitle(imgElement.attr("alt"));
                    //vodinfobox
                    String tagRight = "div.vodinfobox";
                    Element detailLeftElement = container.selectFirst(tagRight);
                    Elements plis = detailLeftElement.select("li");

                    // Area, years and tags come from li positions 4, then 6 and 8, then 3. Any
                    // failure in this block is swallowed: fewer than nine li, or an eighth-index
                    // text shorter than 13 characters for substring(0, 13). Because setArea runs
                    // first, a failure at index 6 still keeps the area while years and tags stay
                    // unset.
                    try {
                        detail.setArea(plis.get(4).text());
                        // Years joins the text of li 6, two spaces and the first 13 characters of
                        // li 8. With texts "2020" and "2021-01-01 12:30:00", the result is "2020
                        // 2021-01-01 12:" in 13 characters.
                        detail.setYears(plis.get(6).text() + "  " + plis.get(8).text().substring(0, 13));
                        detail.setTags(plis.get(3).text());
                    } catch (Exception ignored) {

                    }
                    Elements desc = container.select("div.vodplayinfo");

                    //vodplayinfo
                    if (desc.size() == 4) {
                        desc.remove(0);
                    }

                    detail.setIntro(desc.get(0).text());
                    detail.setLoadWeb(false);

                    // desc.get(1) needs at least two blocks after the removal. With a single
                    // block, IndexOutOfBoundsException is thrown after the intro was set, and the
                    // emission fails.
                    Elements pul2 = desc.get(1).select("ul");
                    // Maps an episode name to its secondary link. The map is filled only when a
                    // third block exists; otherwise it stays empty and the lookup below never adds
                    // a second link.
                    Map<String, String> imgs = new HashMap<>();
                    if (desc.size() >= 3) {
                        Elements pli = desc.get(2).select("li");
                        for (Element element : pli) {
                            String msg = element.text();
                            String[] split = msg.split("\\$");
                            imgs.put(split[0], split[1]);
                        }
                    }
                    List<Episode> episode = new ArrayList<>();
                    if (StringUtils.isNotEmpty(pul2)) {
                        // Episodes come from the li of the second ul in the play block (index 1).
                        // When that block has fewer than two ul, the episode list stays empty but
                        // is still set on the detail.
                        if (pul2.size() >= 2) {
                            Elements pul22 = pul2.get(1).select("li");
                            for (int i = 0; i < pul22.size(); i++) {
                                Element element = pul22.get(i);

                                String msg = element.text();
                                String[] split = msg.split("\\$");
                                Episode episode1 = new Episode();
                                List<String> links = new ArrayList<>();
                                // Names get a leading 第 when it is missing, so 01 becomes 第01 and
                                // 第01 stays as it is. The imgs lookup below uses this changed
                                // name, while the imgs keys were stored exactly as they appeared
                                // in the secondary block.
                                if (split[0].startsWith("第")) {
                                    episode1.setName(split[0]);
                                } else {
                                    episode1.setName("第" + split[0]);
                                }

                                // links.get(0) is always the main play link. links.get(1) is
                                // present only when the secondary block had an entry under the
                                // same name.
                                links.add(split[1]);
                                if (imgs.containsKey(episode1.getName())) {
                                    links.add(imgs.get(episode1.getName()));
                                }
                                episode1.setLinks(links);
                                episode.add(episode1);

                            }
                        }
                    }

                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses a module-layout page inside div.main. The cover is the first img src resolved against
     * Api.moduleUrl. The div.module-info-tag-link entries are read by position: 0 is the years, 1
     * the area and 2 the tags. The fourth div.module-info-item, at index 3, supplies the views
     * text, so fewer than four items make the parse fail.
     */
    private Observable<AnimeDetail> loadModuleDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {

                    String tagLeft = "div.main";
                    Element container = document.selectFirst(tagLeft);
                    //detail-pic
                    AnimeDetail detail = new AnimeDetail();
                    Element detailLeft = container;
                    String cover = detailLeft.selectFirst("img").attr("src");
                    detail.setCover(UrlUtils.resolve(Api.moduleUrl, cover));
                    detail.setTitle(detailLeft.selectFirst("h1").text());
                    Elements plis = detailLeft.select("div.module-info-tag-link");

                    detail.setArea(plis.get(1).text());
                    detail.setYears(plis.get(0).text());
                    Elements views = detailLeft.select("div.module-info-item");
                    Element viewElement = views.get(3);
                    detail.setViews(viewElement.text());
                    detail.setTags(plis.get(2).text());
                    detail.setIntro(detailLeft.selectFirst("div.module-info-introduction-content").text());

                    // A page with no div.module-play-list is emitted with its details but without
                    // calling setEpisodes.
                    if (document.selectFirst("div.module-play-list") == null) {
                        return Observable.just(detail);
                    }

                    Elements uls = document.select("div.module-play-list");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(uls)) {
                        for (Element ul : uls) {
                            List<Episode> episode = new ArrayList<>();
                            // Every link inside the play list's content block becomes an episode,
                            // with Api.moduleUrl prepended to its href, and each play list adds
                            // one inner list in page order.
                            Elements pul2 = ul.select("div.module-play-list-content").select("a");
                            for (Element elementA : pul2) {
                                Episode episode1 = new Episode();
                                episode1.setLink(Api.moduleUrl + elementA.attr("href"));
                                episode1.setName(elementA.text());
                                episode.add(episode1);

                            }
                            episodes.add(episode);
                        }
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses a page built around div.detail_top_con. The cover is the data-original value, with
     * Api.detailUrl prepended unless it already starts with http. The ul.txt_list positions 6, 5
     * and 2 give area, years and tags. The second p of li.li_intro is the intro, so an intro block
     * with a single p fails the parse.
     */
    private Observable<AnimeDetail> loadInfoDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    Element container = document.selectFirst("div.detail_top_con");
                    //detail-pic
                    Element detailLeft = container.selectFirst("div.row");
                    String cover = detailLeft.selectFirst("img").attr("data-original");
                    if (!cover.startsWith("http")) {
                        cover = Api.detailUrl + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(detailLeft.selectFirst("h1").text());
                    Elements plis = detailLeft.selectFirst("ul.txt_list").select("li");

                    detail.setArea(plis.get(6).text());
                    detail.setYears(plis.get(5).text());
                    detail.setTags(plis.get(2).text());
                    Elements desc = detailLeft.selectFirst("li.li_intro").select("p");

                    detail.setIntro(desc.get(1).text());
                    // Only the first ul inside div.play_box is read, so every link in it becomes
                    // one episode of a single flat list, with Api.detailUrl prepended to the href.
                    Elements pul2 = document.selectFirst("div.play_box").selectFirst("ul").select("a");

                    List<Episode> episode = new ArrayList<>();
                    for (Element element : pul2) {
                        Episode episode1 = new Episode();
                        episode1.setLink(Api.detailUrl + element.attr("href"));
                        episode1.setName(element.text());
                        episode.add(episode1);

                    }

                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses a stui-layout page inside div.col-lg-wide-8. Tags come from span.pic-text on the
     * thumbnail, the area from the link in the second-to-last p.data and the years from the last
     * p.data's own text. Because these indices count from the end, extra leading rows do not shift
     * them. This loader retries with RetryHandler(2, 1) where most others use (1, 1).
     */
    private Observable<AnimeDetail> loadStuiDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    Element container = document.selectFirst("div.col-lg-wide-8");
                    //detail-pic
                    Element detailLeft = container.selectFirst("a.stui-vodlist__thumb");
                    String cover = detailLeft.attr("data-original");
                    if (!cover.startsWith("http")) {
                        cover = Api.stuiUrl + cover;
                    }
                    Element typeElement = container.selectFirst("span.pic-text");
                    detail.setTags(typeElement.text());
                    detail.setCover(cover);
                    //stui-content__detail
                    Element right = container.selectFirst("div.stui-content__detail");
                    detail.setTitle(right.selectFirst("h1.title").text());
                    Elements plis = right.select("p.data");

                    // With exactly two p.data rows, the area uses index 0 and the years index 1.
                    // With fewer than two rows, the index is negative and get throws, which fails
                    // the parse.
                    detail.setArea(plis.get(plis.size() - 2).selectFirst("a").ownText());
                    detail.setYears(plis.get(plis.size() - 1).ownText());
                    Element intro = container.selectFirst("span.detail-content");

                    detail.setIntro(intro.text());
                    Elements pul2 = container.selectFirst("ul.stui-content__playlist").select("li");

                    List<Episode> episode = new ArrayList<>();
                    for (Element element : pul2) {
                        Episode episode1 = new Episode();
                        // An item whose whole text is three dots is skipped and is not turned into
                        // an episode. The Episode created just above for that item is discarded.
                        if ("...".equals(element.text())) {
                            continue;
                        }
                        episode1.setLink(Api.stuiUrl + element.selectFirst("a").attr("href"));
                        episode1.setName(element.selectFirst("a").text());
                        episode.add(episode1);

                    }

                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(2, 1));
    }

    /**
     * Handles two layouts of the agemys site, chosen by whether div#container exists. On any
     * error, including the timeout, it can switch once to loadApiDetail. useApi is true when
     * called from getAnimeDetail and false when called back from loadApiDetail, so the two loaders
     * cannot keep handing the url to each other. No RetryHandler is attached.
     */
    private Observable<AnimeDetail> loadAgemysDetail(final String url, boolean useApi) {
        return HtmlClient.get(url)
                .flatMap(document -> {

                    String tagLeft = "div#container";
                    Element container = document.selectFirst(tagLeft);
                    // Without div#container, the video_detail layout is parsed. Its
                    // li.detail_imform_list entries are read by position: 0 is the area, 6 the
                    // years and 7 the views, and the value span inside 9 gives the tags. Fewer
                    // than ten li make the parse fail.
                    if (container == null) {

                        AnimeDetail detail1 = new AnimeDetail();
                        Element img = document.selectFirst("div.video_detail_cover").selectFirst("img");
                        detail1.setCover(UrlUtils.resolve(Api.agemysUrl, img.attr("data-original")));
                        String title = document.selectFirst("h2.video_detail_title").text();
                        detail1.setTitle(title);

                        Elements detailLeftElement = document.selectFirst("ul.detail_imform_list").select("li");
                        detail1.setArea(detailLeftElement.get(0).text());
                        detail1.setYears(detailLeftElement.get(6).text());

                        detail1.setViews(detailLeftElement.get(7).text());

                        detail1.setTags(detailLeftElement.get(9).selectFirst("span.detail_imform_value").text());
                        detail1.setIntro(document.selectFirst("div.video_detail_desc").text());

                        Elements movurl = document.select("ul.video_detail_episode");
                        List<List<Episode>> episode = new ArrayList<>();
                        // Each ul.video_detail_episode that has at least one li becomes one inner
                        // list. Empty uls are skipped, so an inner list's index may differ from
                        // its ul's position on the page.
                        for (int i = 0; i < movurl.size(); i++) {
                            Elements pul2 = movurl.get(i).select("li");

                            if (StringUtils.isEmpty(pul2)) continue;

                            List<Episode> episode1 = new ArrayList<>();
                            for (Element element : movurl.get(i).select("a")) {
                                // Every "http:" in the href is rewritten to "https:", so a link that
                                // already starts with https stays as it is. The link is used as it
                                // stands, with no base URL added.
                                String link = element.attr("href").replace("http:", "https:");

                                Episode episode2 = new Episode();
                                episode2.setLink(link);
                                episode2.setName(element.text());
                                episode1.add(episode2);

                            }
                            episode.add(episode1);
                        }

                        detail1.setEpisodes(episode);
                        return Observable.just(detail1);
                    }
                    // In the div#container layout, cover and title both come from img.poster, and
                    // an http: prefix is added to a cover src that does not start with http.
                    AnimeDetail detail = new AnimeDetail();
                    //detail-pic
                    Element detailLeft = container.selectFirst("img.poster");
                    String cover = detailLeft.attr("src");
                    if (!cover.startsWith("http")) {
                        cover = "http:" + cover;
                    }
                    detail.setCover(cover);

                    detail.setTitle(detailLeft.attr("alt"));

                    // Reads the span.detail_imform_value inside li 0 for the area, li 6 for the
                    // years and li 9 for the tags. A missing span at any of these makes
                    // selectFirst return null and the parse fail.
                    Elements plis = container.selectFirst("ul.blockcontent").select("li");

                    detail.setArea(plis.get(0).selectFirst("span.detail_imform_value").text());
                    detail.setYears(plis.get(6).selectFirst("span.detail_imform_value").text());

                    detail.setTags(plis.get(9).selectFirst("span.detail_imform_value").text());

                    detail.setIntro(container.selectFirst("div.detail_imform_desc_pre").selectFirst("p").text());

                    // Each div.movurl under div.main0 that holds any li becomes one inner list.
                    // Here the hrefs are relative and get Api.agemysUrl prepended, unlike the
                    // other layout, which uses hrefs as they stand.
                    Elements movurl = container.selectFirst("div.main0").select("div.movurl");
                    List<List<Episode>> episode = new ArrayList<>();
                    for (int i = 0; i < movurl.size(); i++) {
                        //这里是获取动漫集数列表， 在元素div.movurl中
                        Elements pul2 = movurl.get(i).select("li");

                        if (StringUtils.isEmpty(pul2)) continue;

                        List<Episode> episode1 = new ArrayList<>();
                        for (Element element : movurl.get(i).select("li")) {
                            Element elementA = element.selectFirst("a");
                            Episode episode2 = new Episode();
                            episode2.setLink(Api.agemysUrl + elementA.attr("href"));
                            episode2.setName(elementA.text());
                            episode1.add(episode2);

                        }
                        episode.add(episode1);
                    }

                    detail.setEpisodes(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .onErrorResumeNext((ex) -> {
                    // Any error reaches this handler directly, because no RetryHandler sits before
                    // it; the stack trace is printed first.
                    ex.printStackTrace();
                    // Swaps the agemys prefix for the api prefix and asks loadApiDetail with
                    // useWeb false, so Api.agemysUrl + /detail/123 becomes Api.apiUrl +
                    // /detail/123. When the url lacks the prefix, or useApi is already false, the
                    // original error is passed on unchanged.
                    if (useApi && url.startsWith(Api.agemysUrl)) {
                        return loadApiDetail(url.replace(Api.agemysUrl, Api.apiUrl), false);
                    }
                    return Observable.error(ex);
                });
    }

    /**
     * Parses a fed-main-info page. The cover is data-original used as it is, without a protocol
     * fix, and the title is the first link in dd.fed-deta-content. The li.fed-col-xs6 rows 0, 1
     * and 2 give tags, area and years.
     */
    private Observable<AnimeDetail> loadFedDetail(final String url) {

        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    Element left = document.selectFirst("div.fed-main-info");
                    Element detailLeft = left.selectFirst("dl.fed-deta-info");
                    String cover = detailLeft.selectFirst("a").attr("data-original");
                    Element titleEle = detailLeft.selectFirst("dd.fed-deta-content");
                    String title = titleEle.selectFirst("a").text();
                    detail.setCover(cover);
                    detail.setTitle(title);
                    Elements ridPElements = detailLeft.select("li.fed-col-xs6");
                    detail.setArea(ridPElements.get(1).text());
                    detail.setYears(ridPElements.get(2).text());
                    detail.setTags(ridPElements.get(0).text());
                    Elements elements = left.select("div.fed-tabs-item");
                    List<Episode> episode = new ArrayList<>();
                    // With at most two fed-tabs-item blocks, block 0 is taken as the intro and the
                    // episode list stays empty; with none at all, get(0) throws. With three or
                    // more, block 1 is the intro and the third ul.fed-part-rows inside block 0
                    // (index 2) holds the episodes.
                    if (elements.size() <= 2) {
                        detail.setIntro(elements.get(0).text());
                    } else {
                        detail.setIntro(elements.get(1).text());
                        Elements pul2 = elements.get(0).select("ul.fed-part-rows");
                        Elements epT = pul2.get(2).select("li");
                        for (Element element : epT) {
                            Element elementA = element.selectFirst("a");
                            Episode episode1 = new Episode();
                            // Episode hrefs are relative and get Api.fedUrl prepended by plain
                            // concatenation.
                            episode1.setLink(Api.fedUrl + elementA.attr("href"));
                            episode1.setName(elementA.text());
                            episode.add(episode1);

                        }


                    }


                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses the page through its second div.container (index 1), so a page with a single
     * container fails with IndexOutOfBoundsException. The p.data rows 1, 2 and 3 of
     * div.myui-content__detail give area, years and tags, and the cover's data-original is
     * resolved against Api.giveUrl.
     */
    private Observable<AnimeDetail> loadTabDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {

                    String tagLeft = "div.container";
                    Element container = document.select(tagLeft).get(1);
                    AnimeDetail detail = new AnimeDetail();
                    //detail-pic
                    Element detailLeft = container;
                    String cover = detailLeft.selectFirst("img").attr("data-original");
                    detail.setCover(UrlUtils.resolve(Api.giveUrl, cover));
                    detail.setTitle(detailLeft.selectFirst("h1").text());

                    Elements detailInfo = document.selectFirst("div.myui-content__detail").select("p.data");

                    detail.setArea(detailInfo.get(1).text());
                    detail.setYears(detailInfo.get(2).text());

                    detail.setTags(detailInfo.get(3).text());
                    detail.setIntro(document.selectFirst("span.data").text());

                    // When div.tab-content passes the isNotEmpty check, each ul.myui-content__list
                    // inside it becomes one inner list whose hrefs are prefixed with Api.giveUrl.
                    // Otherwise episodes is set to an empty outer list.
                    Element uls = document.selectFirst("div.tab-content");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(uls)) {
                        for (Element ul : uls.select("ul.myui-content__list")) {
                            List<Episode> episode = new ArrayList<>();

                            Elements pul2 = ul.select("li");
                            for (Element element : pul2) {
                                Element elementA = element.selectFirst("a");
                                Episode episode1 = new Episode();
                                episode1.setLink(Api.giveUrl + elementA.attr("href"));
                                episode1.setName(elementA.text());
                                episode.add(episode1);

                            }
                            episodes.add(episode);
                        }
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Episode links are built from UrlUtils.getHost(url) rather than from a fixed Api constant, so
     * they follow the host the page was requested from. This value is computed once, outside the
     * lambda, and is captured by it.
     */
    private Observable<AnimeDetail> loadLayoutDetail(final String url) {
        final String baseUrl = UrlUtils.getHost(url);
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    //detail-pic
                    Element container = document.selectFirst("div.layout-box");
                    Element detailLeft = container.selectFirst("img");
                    String cover = detailLeft.attr("src");
                    if (cover.startsWith("//")) {
                        cover = "http:" + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(detailLeft.attr("alt"));
                    Elements plis = container.selectFirst("ul.info").select("li");


                    // This layout sets no area. In ul.info, li 4 gives the years and li 2 the
                    // tags, and the intro is the text of span#AnimeInfo.
                    detail.setYears(plis.get(4).text());

                    detail.setTags(plis.get(2).text());

                    detail.setIntro(container.selectFirst("span#AnimeInfo").text());

                    // Three early exits emit the detail without calling setEpisodes. One is no
                    // div.playlist. Another is a single ul with no li. The last is a single ul
                    // whose only li contains 提取密码.
                    if (document.selectFirst("div.playlist") == null) {
                        return Observable.just(detail);
                    }
                    Elements uuls = document.selectFirst("div.playlist").select("ul");
                    if (StringUtils.isNotEmpty(uuls)) {
                        if (uuls.size() == 1) {
                            Elements pli = uuls.get(0).select("li");
                            if (StringUtils.isEmpty(pli)) {
                                return Observable.just(detail);
                            } else if (pli.size() == 1) {
                                String msg = pli.get(0).text();
                                if (msg.contains("提取密码")) {

                                    return Observable.just(detail);
                                }
                            }
                        }
                    }


                    List<List<Episode>> episodes = new ArrayList<>();
                    // With several uls, the same rules skip each ul that is empty or whose single
                    // li contains 提取密码. Episodes can therefore hold fewer inner lists than the
                    // page has uls.
                    for (int i = 0; i < uuls.size(); i++) {
                        Elements pli = uuls.get(i).select("li");
                        if (StringUtils.isEmpty(pli)) {
                            continue;
                        } else if (pli.size() == 1) {
                            String msg = pli.get(0).text();
                            if (msg.contains("提取密码")) {
                                continue;
                            }
                        }
                        List<Episode> episode = new ArrayList<>();

                        Elements pul2 = uuls.get(i).select("li");
                        for (Element element : pul2) {
                            Element elementA = element.selectFirst("a");
                            Episode episode1 = new Episode();
                            episode1.setLink(baseUrl + elementA.attr("href"));
                            episode1.setName(elementA.text());

                            episode.add(episode1);

                        }
                        // Each inner list is reversed after it is built, so the last li on the
                        // page becomes episode 0: items a, b and c come out as c, b and a.
                        Collections.reverse(episode);
                        episodes.add(episode);
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses section#detail_main. The cover is the first img src resolved against Api.jingfangUrl
     * and the title is that image's alt. The years come from the last span.sDes, when any exist,
     * and the tags from span.sSource. The intro is p.pIntroTxt anywhere in the document.
     */
    private Observable<AnimeDetail> loadSublistDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {

                    String tagLeft = "section#detail_main";
                    Element container = document.selectFirst(tagLeft);
                    AnimeDetail detail = new AnimeDetail();
                    //detail-pic
                    Element detailLeft = container;
                    Element cover = detailLeft.selectFirst("img");
                    String coverSrc = cover.attr("src");
                    detail.setCover(UrlUtils.resolve(Api.jingfangUrl, coverSrc));
                    detail.setTitle(cover.attr("alt"));

                    Elements detailInfo = container.select("span.sDes");
                    if (StringUtils.isNotEmpty(detailInfo)) {
                        detail.setYears(detailInfo.get(detailInfo.size() - 1).text());
                    }

                    detail.setTags(container.selectFirst("span.sSource").text());
                    detail.setIntro(document.selectFirst("p.pIntroTxt").text());

                    // Selecting by id with select returns every element carrying that id, so each
                    // div#sublist adds its own inner list.
                    Elements sublist = document.select("div#sublist");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(sublist)) {
                        for (Element ul : sublist) {
                            List<Episode> episode = new ArrayList<>();
                            Elements pul2 = ul.select("li");
                            for (Element element : pul2) {
                                Element elementA = element.selectFirst("a");
                                // Links whose text contains 更多 are skipped, so they never become
                                // episodes. An li without an a makes elementA null and the parse
                                // fail.
                                if (elementA.text().contains("更多")) {
                                    continue;
                                }
                                Episode episode1 = new Episode();
                                episode1.setLink(Api.jingfangUrl + elementA.attr("href"));
                                episode1.setName(elementA.text());
                                episode.add(episode1);

                            }
                            episodes.add(episode);
                        }
                    }
                    detail.setEpisodes(episodes);

                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Two chained flatMaps run in order. The first looks at the first script tag and, when it
     * assigns window.location.href, fetches the target page. The second parses whichever Document
     * reaches it, using the myui-style rules also used by loadTabDetail, against Api.redirectUrl.
     */
    private Observable<AnimeDetail> loadRedirectDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    String scriptTxt = document.selectFirst("script").text();
                    LogUtils.debugInfo("scriptTxt:" + scriptTxt);
                    if (scriptTxt.contains("window.location.href =")) {

                        // The target is cut out of the script by removing the assignment prefix
                        // and then the sequence quote, semicolon, space. Script text
                        // window.location.href ="/v/5.html"; followed by a space gives a request
                        // to Api.redirectUrl + /v/5.html. Text around the assignment is not
                        // removed.
                        return HtmlClient.get(Api.redirectUrl + scriptTxt.replace("window.location.href =\"", "")
                                .replace("\"; ", ""));
                    }

                    // When the script does not redirect, the page first fetched is passed on and
                    // parsed itself.
                    return Observable.just(document);
                })

                .flatMap(document -> {

                    String tagLeft = "div.container";
                    Element container = document.selectFirst(tagLeft);
                    AnimeDetail detail = new AnimeDetail();
                    //detail-pic
                    Element detailLeft = container;
                    Element cover = detailLeft.selectFirst("img");
                    String coverSrc = cover.attr("data-original");
                    detail.setCover(UrlUtils.resolve(Api.redirectUrl, coverSrc));
                    detail.setTitle(detailLeft.selectFirst("h1").text());

                    Elements detailInfo = document.selectFirst("div.myui-content__detail").select("p.data");

                    detail.setArea(detailInfo.get(1).text());
                    detail.setYears(detailInfo.get(2).text());

                    detail.setTags(detailInfo.get(3).text());
                    detail.setIntro(document.selectFirst("span.data").text());

                    Element uls = document.selectFirst("div.tab-content");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(uls)) {
                        for (Element ul : uls.select("ul.myui-content__list")) {
                            List<Episode> episode = new ArrayList<>();

                            Elements pul2 = ul.select("li");
                            for (Element element : pul2) {
                                Element elementA = element.selectFirst("a");
                                Episode episode1 = new Episode();
                                episode1.setLink(Api.redirectUrl + elementA.attr("href"));
                                episode1.setName(elementA.text());
                                episode.add(episode1);

                            }
                            episodes.add(episode);
                        }
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses a page whose details sit in the first div.container that contains a div.row; that
     * pair is used for every later read. If no container has a div.row, detailLeft ends as null
     * and the next read throws.
     */
    private Observable<AnimeDetail> loadJingfangDetail(final String url) {
        final String baseUrl = UrlUtils.getHost(url);

        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    Element container = null;
                    Element detailLeft = null;
                    for (Element element : document.select("div.container")) {
                        detailLeft = element.selectFirst("div.row");
                        if (detailLeft != null) {
                            container = element;
                            break;
                        }
                    }
                    //detail-pic
                    String cover = detailLeft.selectFirst("img.media-object").attr("data-original");
                    if (!cover.startsWith("http")) {
                        cover = baseUrl + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(detailLeft.selectFirst("a.ff-text").text());
                    Elements plis = detailLeft.select("dd.ff-text-right");

                    // Area and years are the third-to-last and second-to-last dd.ff-text-right,
                    // counted from the end; with five values these are indices 2 and 3. Fewer than
                    // three values give a negative index, and get throws.
                    detail.setArea(plis.get(plis.size() - 3).text());
                    detail.setYears(plis.get(plis.size() - 2).text());

                    Element desc = detailLeft.selectFirst("span.vod-content");

                    // The intro is optional in this layout: when span.vod-content is missing, the
                    // intro is left unset instead of failing the parse.
                    if (desc != null) {
                        detail.setIntro(desc.text());
                    }

                    List<List<Episode>> episodes = new ArrayList<>();


                    // A ul.list-unstyled counts as a play list only when the href of its first
                    // li's link contains video/play; empty lists and all other lists are skipped.
                    // Hrefs are joined to the request host, as in loadLayoutDetail.
                    Elements uuls = container.select("ul.list-unstyled");
                    for (int i = 0; i < uuls.size(); i++) {
                        Elements pli = uuls.get(i).select("li");
                        if (StringUtils.isEmpty(pli)) {
                            continue;
                        } else if (!pli.get(0).selectFirst("a").attr("href").contains("video/play")) {
                            continue;
                        }

                        List<Episode> episode = new ArrayList<>();
                        for (Element li : pli) {
                            Element elementA = li.selectFirst("a");
                            Episode episode1 = new Episode();
                            episode1.setLink(baseUrl + elementA.attr("href"));
                            episode1.setName(elementA.text());

                            episode.add(episode1);

                        }

                        episodes.add(episode);
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    private Observable<AnimeDetail> loadAlexDetail(String url) {

        return HtmlClient.get(url)
                .flatMap(document -> {

                    AnimeDetail detail = new AnimeDetail();
                    if (url.contains("www.")) {
                        Element img = document.selectFirst("div.tpic").selectFirst("img");
                        String cover = img.attr("src");
                        if (!cover.startsWith("http")) {
                            cover = Api.alexUrl + cover;
                        }
                        detail.setCover(cover);
                        detail.setTitle(img.attr("alt"));

                        //info
                        Element infoEle = document.selectFirst("div.alex");
                        Elements alexinfo = infoEle.select("span");
                        // All spaces and newlines are stripped from the area text, so "Japan \n"
                        // becomes "Japan".
                        detail.setArea(alexinfo.get(0).text().replace(" ", "").replace("\n", ""));
                        detail.setYears(alexinfo.get(2).text());
                        detail.setTags(alexinfo.get(1).text());

                        Elements intro = infoEle.select("p");
                        // Combines the last p of div.alex, in brackets, with the full text of
                        // div.info to form one intro string.
                        detail.setIntro("【" + intro.get(intro.size() - 1).text() + "】" +
                                document.selectFirst("div.info").text());


                        // Episodes come from the li of the first div.movurl. An item that reads
                        // only three dots is skipped, and every kept href gets Api.alexUrl
                        // prepended.
                        Elements epLiElements = document.selectFirst("div.movurl").select("li");

                        List<Episode> episode = new ArrayList<>();
                        for (Element element : epLiElements) {
                            Episode episode1 = new Episode();
                            if ("...".equals(element.text())) {
                                continue;
                            }
                            episode1.setLink(Api.alexUrl + element.selectFirst("a").attr("href"));
                            episode1.setName(element.selectFirst("a").text());
                            episode.add(episode1);

                        }

                        detail.setEpisode(episode);
                        return Observable.just(detail);
                    }
                    Element elementLayout = document.selectFirst("div.am-intro");

                    Element detailImgEle = elementLayout.selectFirst("div.am-intro-left");

                    Element img = detailImgEle.select("img").first();
                    String imgSrc = img.attr("src");
                    if (!imgSrc.startsWith("http")) {
                        imgSrc = Api.amUrl + imgSrc;
                    }
                    detail.setCover(imgSrc);

                    //infoEle
                    Element infoEle = elementLayout.selectFirst("div.am-intro-right");
                    Elements infos = infoEle.select("p");


                    detail.setTitle(img.attr("alt"));
                    // In the am-intro layout, the right-hand p rows are read by position: 4 is the
                    // area (spaces and newlines stripped), 3 the years, and 1 and 2 the tags.
                    // Fewer than six rows make the parse fail.
                    detail.setArea(infos.get(4).text().replace(" ", "").replace("\n", ""));
                    detail.setYears(infos.get(3).text());


                    // Tags join p 1 and p 2 with no separator, so "TV" and "Action" become
                    // "TVAction".
                    detail.setTags(infos.get(1).text() + infos.get(2).text());
                    detail.setIntro("【" + infos.get(5).text() + "】" + document.selectFirst("article").selectFirst("p").text());

                    Elements epLiElements = document.select("div.am-tab-panel");

                    List<Episode> episode = new ArrayList<>();
                    // Only the first am-tab-panel's ul.mvlist is read, so the detail carries a
                    // single flat list even when several panels exist.
                    for (Element element : epLiElements.get(0).selectFirst("ul.mvlist").select("li")) {
                        Episode episode1 = new Episode();
                        if ("...".equals(element.text())) {
                            continue;
                        }
                        episode1.setLink(Api.amUrl + element.selectFirst("a").attr("href"));
                        episode1.setName(element.selectFirst("a").text());
                        episode.add(episode1);

                    }

                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(2, 1));
    }

    /**
     * Used for links starting with Api.defaultUrl and, from getAnimeDetail, for every link that
     * matches no other prefix. referer is the base prepended to each relative href here, because
     * these hrefs are joined to it by concatenation.
     */
    private Observable<AnimeDetail> loadAlbumDetail(final String referer, final String url) {
        return HtmlClient.get(url + "?btwaf=3")
                .flatMap(document -> {
                    final String title = "检测中";
                    if (title.equals(document.selectFirst("title").text())) {
                        Element scriptEle = document.selectFirst("script");
                        if (scriptEle != null) {
                            String scriptText = scriptEle.text();
                            String waf = scriptText.substring(scriptText.indexOf("?"), scriptText.indexOf("\";"));
                        }
                    }
                    AnimeDetail detail = new AnimeDetail();
                    Element detailElementLeft = document.selectFirst("div.albumDetail");
                    Element img = detailElementLeft.selectFirst("div.albumDetailImg").selectFirst("img");
                    String cover = img.attr("src");
                    // Only a protocol-relative cover (leading //) gets the http: prefix; any other
                    // src is used as it is.
                    if (cover.startsWith("//")) {
                        cover = "http:" + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(detailElementLeft.selectFirst("h1.title").text());
                    // The li of ul.desc are read by position: 0 is the area, 2 the years and 3 the
                    // tags.
                    Elements info = detailElementLeft.selectFirst("ul.desc").select("li");


                    detail.setArea(info.get(0).text());
                    detail.setYears(info.get(2).text());
                    detail.setTags(info.get(3).text());


                    // The intro is the data-content attribute of the first matching
                    // p.albumDetailIntroTxt, trimmed, not its visible text. With no match,
                    // Elements.attr returns an empty string, and the intro is empty.
                    detail.setIntro(document.select("p.albumDetailIntroTxt")
                            .attr("data-content").trim());

                    List<Episode> episode = new ArrayList<>();

                    // Episodes come from every li of div.albumSelect, when that block is present.
                    if (document.selectFirst("div.albumSelect") != null) {
                        Elements epElements = document.selectFirst("div.albumSelect").select("li");
                        for (Element element : epElements) {
                            Episode episode1 = new Episode();
                            Element elementA = element.selectFirst("a");

                            episode1.setLink(referer + elementA.attr("href"));
                            episode1.setName(elementA.text());
                            episode.add(episode1);

                        }
                    }
                    // When no episode was listed, one entry named 立即播放 is built from the first
                    // a.btn in div.btnBox, provided the button text contains 播放. Otherwise the
                    // detail carries an empty list, and a missing div.btnBox makes the parse fail.
                    if (StringUtils.isEmpty(episode)) {
                        Element btnA = detailElementLeft.selectFirst("div.btnBox").selectFirst("a.btn");

                        if (btnA.text().contains("播放")) {
                            Episode en1 = new Episode();
                            en1.setLink(referer + btnA.attr("href"));
                            en1.setName("立即播放");
                            episode.add(en1);
                        }
                    }


                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses the first div.container. The cover is the first img src resolved against
     * Api.contentUrl and the title is the h3. The li of div.mediaDesc are read at 3, 5 and 4 for
     * area, years and tags, and the intro is span#detail-desc.
     */
    private Observable<AnimeDetail> loadChooseDetail(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    String tagLeft = "div.container";
                    Element container = document.selectFirst(tagLeft);
                    AnimeDetail detail = new AnimeDetail();
                    //detail-pic
                    Element detailLeft = container;
                    Element cover = detailLeft.selectFirst("img");
                    String coverSrc = cover.attr("src");
                    detail.setCover(UrlUtils.resolve(Api.contentUrl, coverSrc));
                    detail.setTitle(detailLeft.selectFirst("h3").text());

                    Elements detailInfo = document.selectFirst("div.mediaDesc").select("li");

                    detail.setArea(detailInfo.get(3).text());
                    detail.setYears(detailInfo.get(5).text());

                    detail.setTags(detailInfo.get(4).text());
                    detail.setIntro(document.selectFirst("span#detail-desc").text());

                    // The single ul.choosepisodes-list becomes at most one inner list, with hrefs
                    // prefixed by Api.contentUrl. Without it, episodes is set to an empty outer
                    // list.
                    Element uls = document.selectFirst("ul.choosepisodes-list");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(uls)) {
                        List<Episode> episode = new ArrayList<>();
                        Elements pul2 = uls.select("li");
                        for (Element element : pul2) {
                            Element elementA = element.selectFirst("a");
                            Episode episode1 = new Episode();
                            episode1.setLink(Api.contentUrl + elementA.attr("href"));
                            episode1.setName(elementA.text());
                            episode.add(episode1);

                        }

                        episodes.add(episode);
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses div.content, with dd 0, 1 and 2 as area, years and tags. On any error, when the url
     * started with Api.pushUrl, this method calls itself on the url with Api.hiUrl in place of
     * Api.pushUrl. That second call hits the same fallback only if the rewritten url still starts
     * with Api.pushUrl. No RetryHandler is attached.
     */
    private Observable<AnimeDetail> loadStabDetail(final String url) {
        final String baseUrl = UrlUtils.getHost(url);

        return HtmlClient.get(url)
                .flatMap(document -> {
                    Element container = document.selectFirst("div.content");
                    AnimeDetail detail = new AnimeDetail();
                    //detail-pic
                    Element detailLeft = container;
                    Element imgs = detailLeft.selectFirst("img");
                    String cover = imgs.attr("data-original");
                    if (cover.startsWith("//")) {
                        cover = "http:" + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(imgs.attr("alt"));

                    Elements rjs = container.select("dd");

                    detail.setArea(rjs.get(0).text());
                    detail.setYears(rjs.get(1).text());

                    detail.setTags(rjs.get(2).text());

                    // The intro keeps the combined inner HTML of the div.des2 blocks, tags
                    // included, rather than their plain text.
                    detail.setIntro(container.select("div.des2").html());

                    Elements uuls = document.select("div#stab11").select("li");

                    List<Episode> episode = new ArrayList<>();
                    for (Element element1 : uuls) {
                        Element elementA = element1.selectFirst("a");
                        Episode episode1 = new Episode();
                        // Absolute hrefs are kept as they are, and relative ones get the request
                        // host prepended.
                        if (elementA.attr("href").startsWith("http")) {
                            episode1.setLink(elementA.attr("href"));
                        } else {
                            episode1.setLink(baseUrl + elementA.attr("href"));
                        }
                        episode1.setName(elementA.text());
                        episode.add(episode1);

                    }

                    // The list is reversed before it is stored, so the last li on the page becomes
                    // the first episode.
                    Collections.reverse(episode);
                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    if (url.startsWith(Api.pushUrl)) {
                        return loadStabDetail(url.replace(Api.pushUrl, Api.hiUrl));
                    }
                    return Observable.error(throwable);
                });
    }

    /**
     * Parses a page whose cover is the data-original of div.eclazy, resolved against Api.infoUrl.
     * In div.dt-info-box, li 0 gives the years and li 1 the area, and no tags are set. The intro
     * is the own text of div.ecshow, without the text of its child elements.
     */
    private Observable<AnimeDetail> loadInfoBoxDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    Element img = document.selectFirst("div.eclazy");
                    String cover = img.attr("data-original");
                    detail.setCover(UrlUtils.resolve(Api.infoUrl, cover));

                    detail.setTitle(document.selectFirst("div.dt-info-box").selectFirst("h2").text());

                    Elements info = document.selectFirst("div.dt-info-box").select("li");

                    detail.setArea(info.get(1).text());
                    detail.setYears(info.get(0).text());
                    detail.setIntro(document.selectFirst("div.ecshow").ownText());
                    Elements epList = document.select("div#playsx");
                    List<List<Episode>> episodes = new ArrayList<>();
                    // Each div#playsx that has at least one li becomes an inner list with hrefs
                    // prefixed by Api.infoUrl. Empty ones are skipped, so inner list indices may
                    // differ from block positions.
                    for (int i = 0; i < epList.size(); i++) {
                        if (StringUtils.isEmpty(epList.get(i).select("li"))) {
                            continue;
                        }
                        List<Episode> episode = new ArrayList<>();

                        for (Element element : epList.get(i).select("li")) {
                            Element elementA = element.selectFirst("a");
                            Episode episode1 = new Episode();
                            episode1.setLink(Api.infoUrl + elementA.attr("href"));
                            episode1.setName(elementA.text());
                            episode.add(episode1);

                        }
                        episodes.add(episode);
                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses div.info_z. The first img gives the cover, with Api.lawUrl prepended unless it starts
     * with http, and the title from its alt. In div.video, p 4 gives the area and p 2 the years.
     * The whole div.txt text is the tags, and div.playpdes anywhere in the document is the intro.
     */
    private Observable<AnimeDetail> loadInfoZDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    Element container = document.selectFirst("div.info_z");

                    //detail-pic
                    AnimeDetail detail = new AnimeDetail();
                    Element detailLeft = container.selectFirst("img");
                    String cover = detailLeft.attr("src");
                    if (!cover.startsWith("http")) {
                        cover = Api.lawUrl + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(detailLeft.attr("alt"));

                    Elements plis = container.selectFirst("div.video").select("p");

                    detail.setArea(plis.get(4).text());
                    detail.setYears(plis.get(2).text());
                    detail.setTags(container.selectFirst("div.txt").text());
                    detail.setIntro(document.selectFirst("div.playpdes").text());

                    // Each div.playerlist becomes one inner list of its li links, with hrefs
                    // prefixed by Api.lawUrl.
                    Elements uls = document.select("div.playerlist");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(uls)) {
                        for (Element ul : uls) {
                            List<Episode> episode = new ArrayList<>();
                            Elements pul2 = ul.select("li");
                            for (Element element : pul2) {
                                Element elementA = element.selectFirst("a");
                                Episode episode1 = new Episode();
                                episode1.setLink(Api.lawUrl + elementA.attr("href"));
                                episode1.setName(elementA.text());
                                episode.add(episode1);

                            }
                            episodes.add(episode);
                        }
                    }

                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Reads JSON from DynamicUrlApi.history instead of parsing HTML, with no timeout or
     * RetryHandler. Each playlists entry becomes an inner list. Each episode link packs the
     * requested url and a play address, joined by a comma. The play address is built from the
     * video id, the 1-based playlist index and the 1-based episode index.
     */
    private Observable<AnimeDetail> loadApiDetail(final String url, final boolean useWeb) {
        return mRepositoryManager.obtainRetrofitService(DynamicUrlApi.class)
                .history(url)
                .flatMap(jsonResult -> {
                    JsonObject json = jsonResult.getAsJsonObject("video");
                    // The numeric video id, read from video.id, goes into every play link below; a
                    // missing id makes json.get return null and the parse fail.
                    int rc = json.get("id").getAsInt();
                    AnimeDetail animeDetail = new AnimeDetail();
                    animeDetail.setTitle(json.get("name").getAsString());
                    animeDetail.setArea(json.get("area").getAsString());
                    String coverStr = json.get("cover").getAsString();
                    // The cover is resolved against Api.agemysUrl rather than the api host, so
                    // relative covers from the API point at the agemys site.
                    animeDetail.setCover(UrlUtils.resolve(Api.agemysUrl, coverStr));

                    animeDetail.setIntro(json.get("intro_clean").getAsString());
                    animeDetail.setLink(url);

                    animeDetail.setYears(json.get("premiere").getAsString());

                    animeDetail.setTags(json.get("tags").getAsString());

                    JsonObject playsObj = json.getAsJsonObject("playlists");
                    List<List<Episode>> episodes = new ArrayList<>();
                    int ii = 0;
                    // Playlist order follows the JsonObject's entry order, which Gson keeps in the
                    // order the keys were parsed. The index ii therefore counts sources in
                    // response order.
                    for (Map.Entry<String, JsonElement> entry : playsObj.entrySet()) {
                        List<Episode> episodeList = new ArrayList<>();

                        int it = 0;
                        for (JsonElement ep : entry.getValue().getAsJsonArray()) {
                            Episode en = new Episode();
                            // Take video id 42, the second playlist (ii 1) and its third episode
                            // (it 2). The link becomes url + "," + Api.cardUrl + "/play/42/2/3".
                            en.setLink(url + "," + Api.cardUrl + "/play/" + rc + "/" + (ii + 1) + "/" + (1 + it));
                            it++;
                            // Each episode element is itself a JSON array, and its first string is
                            // used as the episode name.
                            en.setName(ep.getAsJsonArray().get(0).getAsString());
                            episodeList.add(en);

                        }
                        episodes.add(episodeList);

                        ii++;
                    }

                    animeDetail.setEpisodes(episodes);
                    return Observable.just(animeDetail);
                })
                .onErrorResumeNext(throwable -> {
                    // Mirrors the agemys fallback. With useWeb set and a url starting with
                    // Api.apiUrl, the url is mapped back to Api.agemysUrl and parsed as HTML with
                    // useApi false; otherwise the error is passed on.
                    if (useWeb && url.startsWith(Api.apiUrl)) {
                        return loadAgemysDetail(url.replace(Api.apiUrl, Api.agemysUrl), false);
                    }
                    return Observable.error(throwable);
                });
    }

    /**
     * Parses a fed-list page. The cover and title come from a.fed-list-pics, with the cover
     * resolved against Api.fedListUrl. Selectors such as div[class=...] match only when the whole
     * class attribute equals that string exactly, so a reordered or extra class makes selectFirst
     * return null and the parse fail.
     */
    private Observable<AnimeDetail> loadFedListDetail(final String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    Element img = document.selectFirst("a.fed-list-pics");
                    String cover = img.attr("data-original");
                    detail.setCover(UrlUtils.resolve(Api.fedListUrl, cover));
                    detail.setTitle(img.attr("title"));

                    detail.setTags(document.selectFirst("div[class=uk-overlay uk-light uk-position-bottom fed-font-xii fed-text-white]")
                            .selectFirst("p").text());

                    Elements elements = document.selectFirst("ul.uk-list").select("li");

                    // The li of ul.uk-list are read by position: 4 is the area and 5 the years.
                    detail.setArea(elements.get(4).text());
                    detail.setYears(elements.get(5).text());
                    detail.setIntro(document.selectFirst("p[class=fed-padding fed-part-both fed-text-muted]").text());

                    Element allEus = document.selectFirst("ul[class=uk-switcher uk-margin-small]");
                    // Without the switcher ul, the detail is emitted without calling setEpisodes.
                    if (allEus == null) {
                        return Observable.just(detail);
                    }

                    Elements allEus2 = allEus.select("li.fed-play-item");
                    if (allEus2 == null) {
                        return Observable.just(detail);
                    }

                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(allEus2)) {
                        for (Element ul : allEus2) {
                            List<Episode> episode = new ArrayList<>();
                            // Episode items are li.fed-col-lg1, or li.fed-col-lg2 when a play item
                            // has none of the first kind. Each play item adds one inner list, with
                            // hrefs prefixed by Api.fedListUrl.
                            Elements eus = ul.select("li.fed-col-lg1");
                            if (eus == null || eus.size() <= 0) {
                                eus = ul.select("li.fed-col-lg2");
                            }
                            for (Element element : eus) {
                                Element elementA = element.selectFirst("a");
                                Episode episode1 = new Episode();
                                episode1.setLink(Api.fedListUrl + elementA.attr("href"));
                                episode1.setName(elementA.text());
                                episode.add(episode1);

                            }
                            episodes.add(episode);
                        }
                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Uses the same header parsing as loadVodDetail, and getAnimeDetail routes Api.vodUrl links
     * under /voddown here. It flags the detail with setDown(true) and records the url. Every
     * a.fed-form-info on the page becomes an episode whose link is the href exactly as given, with
     * no base url added.
     */
    public Observable<AnimeDetail> loadDownDetail(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    AnimeDetail detail = new AnimeDetail();
                    detail.setDown(true);
                    detail.setLink(url);
                    String tagLeft = "div.container";
                    Element container = document.selectFirst(tagLeft);
                    tagLeft = "dl.fed-deta-info";
                    Element detailLeft = document.selectFirst(tagLeft);
                    String cover = detailLeft.selectFirst("a").attr("data-original");
                    if (cover.startsWith("//")) {
                        cover = "http:" + cover;
                    }
                    detail.setCover(cover);
                    detail.setTitle(detailLeft.selectFirst("h1").text());
                    Elements plis = detailLeft.selectFirst("ul.fed-part-rows").select("li");


                    detail.setArea(plis.get(3).text());
                    detail.setYears(plis.get(4).text());
                    detail.setTags(plis.get(5).text());

                    Element intro = plis.get(plis.size() - 1);
                    detail.setIntro(intro.selectFirst("div.fed-part-esan").ownText());
                    List<Episode> episode = new ArrayList<>();

                    // The download anchors are collected from the whole document rather than from
                    // a play block, in page order, into one flat list.
                    Elements elements = document.select("a.fed-form-info");
                    for (Element element : elements) {
                        Episode episode1 = new Episode();
                        episode1.setLink(element.attr("href"));
                        episode1.setName(element.text());
                        episode.add(episode1);

                    }
                    detail.setEpisode(episode);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Chooses a loader from the first prefix the link starts with, testing in the order written.
     * When two Api constants share a beginning, the earlier test wins. A new site's check must
     * therefore come before any earlier check whose prefix would also match its links.
     */
    @Override
    public Observable<AnimeDetail> getAnimeDetail(String link) {
        String url;
        if (StringUtils.isEmpty(link)) {
            // An empty link is replaced by a placeholder url and falls through to loadAlbumDetail
            // at the end, like any link that matches no prefix.
            url = "http://???";
        } else {
            url = link;
            if (url.startsWith(Api.defaultUrl)) {
                return loadAlbumDetail(Api.defaultUrl, url);
            }
            if (url.startsWith(Api.alexUrl) || url.startsWith(Api.amUrl)) {
                return loadAlexDetail(url);
            }

            if (url.startsWith(Api.fedUrl)) {
                return loadFedDetail(url);
            }
            if (url.startsWith(Api.stuiUrl)) {
                return loadStuiDetail(url);
            }
            if (url.startsWith(Api.lebrUrl) || url.startsWith(Api.unionUrl)) {
                return loadJingfangDetail(url);
            }
            // The vod site is split by path. Links under /voddetail go to loadVodDetail and links
            // under /voddown go to loadDownDetail. Other vod paths go on to the later checks.
            if (url.startsWith(Api.vodUrl + "/voddetail")) {
                return loadVodDetail(url);
            }
            //voddown
            if (url.startsWith(Api.vodUrl + "/voddown")) {
                return loadDownDetail(url);
            }
            if (url.startsWith(Api.pushUrl) || url.startsWith(Api.frameUrl)
                    || url.startsWith(Api.oscarUrl)) {
                return loadStabDetail(url);
            }

            if (url.startsWith(Api.agemysUrl)) {
                return loadAgemysDetail(url, true);
            }

            if (url.startsWith(Api.pullUrl)) {
                return loadVodImgDetail(url);
            }

            if (url.startsWith(Api.lawUrl)) {
                return loadInfoZDetail(url);
            }
            if (url.startsWith(Api.detailUrl)) {
                return loadInfoDetail(url);
            }
            if (url.startsWith(Api.myuiUrl)) {
                return loadMyuiDetail(url);
            }
            if (url.startsWith(Api.payUrl)) {
                return loadLayoutDetail(url);
            }

            if (url.startsWith(Api.apiUrl)) {
                return loadApiDetail(url, true);
            }

            if (url.startsWith(Api.agemysUrl)) {
                return loadAgemysDetail(url, true);
            }
            if (url.startsWith(Api.infoUrl)) {
                return loadInfoBoxDetail(url);
            }

            if (url.startsWith(Api.fedListUrl)) {
                return loadFedListDetail(url);
            }

            if (url.startsWith(Api.contentUrl)) {
                return loadChooseDetail(url);
            }
            if (url.startsWith(Api.redirectUrl)) {
                return loadRedirectDetail(url);
            }

            if (url.startsWith(Api.moduleUrl)) {
                return loadModuleDetail(url);
            }
            if (url.startsWith(Api.jingfangUrl)) {
                return loadSublistDetail(url);
            }
            if (url.startsWith(Api.giveUrl)) {
                return loadTabDetail(url);
            }


            // These sites are parsed by a SiteParser created from the url and given the fetched
            // Document. This branch uses a 6000 ms timeout and has no RetryHandler; its only
            // recovery is the second address tried below.
            if (url.startsWith(Api.numUrl) || url.startsWith(Api.preUrl) || url.startsWith(Api.stuiPlayUrl) || url.startsWith(Api.joinedUrl)
                    || url.startsWith(Api.countUrl) || url.startsWith(Api.roomUrl)
                    || url.startsWith(Api.clockUrl) || url.startsWith(Api.bookUrl)
                    || url.startsWith(Api.topUrl) || url.startsWith(Api.hajingUrl)
                    || url.startsWith(Api.kUrl) || url.startsWith(Api.loveUrl)
                    || url.startsWith(Api.pullBaseUrl) || url.startsWith(Api.caseUrl)) {
                final String nowUrl = url;
                return HtmlClient.get(url)
                        .flatMap(document -> {
                            return Observable.just(SiteParser.create(nowUrl).parseDetail(document));
                        }).timeout(6000, TimeUnit.MILLISECONDS)
                        .onErrorResumeNext(throwable -> {
                            throwable.printStackTrace();
                            // For bookUrl and stuiPlayUrl links, the two replace calls map
                            // Api.bookUrl to Api.readUrl and Api.stuiPlayUrl to Api.joinedUrl. The
                            // new page is fetched and parsed by a SiteParser created for the new
                            // url. An error on that second attempt is passed on without any
                            // further fallback.
                            if (nowUrl.startsWith(Api.bookUrl) || nowUrl.startsWith(Api.stuiPlayUrl)) {
                                String newUrl = nowUrl.replace(Api.bookUrl, Api.readUrl)
                                        .replace(Api.stuiPlayUrl, Api.joinedUrl);
                                return HtmlClient.get(newUrl)
                                        .flatMap(document -> {
                                            return Observable.just(SiteParser.create(newUrl).parseDetail(document));
                                        }).timeout(6000, TimeUnit.MILLISECONDS);
                            }
                            // Links from the other sites in this group pass their error on
                            // unchanged.
                            return Observable.error(throwable);
                        });
            }

        }
        // Reached by links matching no prefix and by the empty-link placeholder; they are parsed
        // with the album layout, with Api.defaultUrl as the base for hrefs.
        return loadAlbumDetail(Api.defaultUrl, url);
    }

    /**
     * Fetches one page of comments for an id and type through UserApi.commentsPage, with a
     * three-second timeout and RetryHandler(2, 1). This method does not touch the detail loaders
     * above.
     */
    @Override
    public Observable<List<Comment>> getComments(String id, String type, Long page) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class)
                .commentsPage(id, type, page)
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(2, 1));
    }
}
