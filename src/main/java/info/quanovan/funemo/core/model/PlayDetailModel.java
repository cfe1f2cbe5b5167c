/*
 * Builds PlayDetail objects for the play screen: a video page's title, its episode lists and the
 * URLs of the same episode on other lines. getPlayDetail matches the key against URL prefixes and
 * hands it to one handler. Most handlers fetch the page with HtmlClient, read it with jsoup
 * selectors, and mark as selected the episode whose built link equals the key. One prefix group
 * and the reload handler use SiteParser instead, parsePayVideo tries a JSON API first, and keys
 * that match no prefix go to the PlayApi service. Handlers mostly fill either one list through
 * setEpisode with a lines list, or a list of lists through setEpisodes with defaultLine set to the
 * list that holds the selected episode.
 */
package info.quanovan.funemo.core.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.DynamicUrlApi;
import info.quanovan.funemo.core.model.api.pay.PlayApi;
import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.parser.SiteParser;
import info.quanovan.funemo.mvp.contract.PlayListModel;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.retry.RetryHandler;
import info.quanovan.funemo.util.HtmlClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds no mutable fields of its own. Each call builds its own PlayDetail, lists and lambdas, so
 * separate calls do not share results inside this class.
 */
public class PlayDetailModel extends BaseModel implements PlayListModel {

    /**
     * Called by the injection framework. The manager passed to BaseModel is what later calls read
     * as mRepositoryManager to obtain Retrofit services.
     */
    @Inject
    public PlayDetailModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * List items whose jsoup text, which is whitespace-normalized, equals this marker are skipped
     * by the single-list parsers and by parseContainer, so they never become episodes.
     */
    private static final String NONE = "...";

    /**
     * Passes the arguments straight to the UserApi service. Unlike the page parsers, no timeout or
     * retry is added here.
     */
    @Override
    public Observable<List<Comment>> getComments(String key, String lastId) {
        return mRepositoryManager
                .obtainRetrofitService(UserApi.class)
                .comments(key, lastId);
    }

    /**
     * An error from either the user lookup or the request ends the stream, since neither a timeout
     * nor a retry is attached.
     */
    @Override
    public Observable<ActionResult> addRecord(String key, String toPid, String toUid, String content, String verifyCode) {
        // The history request runs only after UserCache emits a user. The uid sent is the cached
        // user's, not one taken from the arguments.
        return UserCache.fetchUser()
                .flatMap(userInfo -> mRepositoryManager
                        .obtainRetrofitService(UserApi.class)
                        .addHistory(userInfo.getUid(), key, toPid, toUid, content, verifyCode));
    }

    /**
     * Dispatch uses startsWith on fixed prefixes, checked from top to bottom. A key that starts
     * with two of the prefixes goes to the earlier branch, so moving a branch can change which
     * parser handles such keys.
     */
    @Override
    public Observable<PlayDetail> getPlayDetail(String key) {
        // A null or empty key fails this test and goes straight to the API request at the end
        // rather than to any parser.
        if (StringUtils.isNotEmpty(key)) {

            // parseAlbum and parseDetailsPlay are the only handlers that receive the prefix as an
            // argument; they prepend it to the relative hrefs they find.
            if (key.startsWith(Api.ulUrl)) {
                return parseAlbum(Api.ulUrl, key);
            }
            if (key.startsWith(Api.jingUrl)) {
                return parseDetailsPlay(Api.jingUrl, key);
            }
            if (key.startsWith(Api.cnxUrl)) {
                return parseFedPlayInfo(key);
            }
            if (key.startsWith(Api.hhUrl)) {
                return parseStuiPannel(key);
            }
            // Both prefixes share parseContainer, which prefixes links with UrlUtils.getHost(key)
            // instead of a fixed Api constant.
            if (key.startsWith(Api.labourUrl) || key.startsWith(Api.unionUrl)) {
                return parseContainer(key);
            }
            if (key.startsWith(Api.legalUrl)) {
                return parseFedTabs(key);
            }
            if (key.startsWith(Api.roomUrl) || key.startsWith(Api.pgUrl)) {
                return parseMovurls(key);
            }
            if (key.startsWith(Api.agemysUrl)) {
                return parseAgemys(key);
            }
            if (key.startsWith(Api.lawUrl)) {
                return parsePlayerList(key);
            }
            if (key.startsWith(Api.cfUrl)) {
                return parseLeoPlayNum(key);
            }
            if (key.startsWith(Api.numUrl)) {
                return parseReload(key);
            }
            if (key.startsWith(Api.cnUrl)) {
                return parseTabContentLists(key);
            }
            if (key.startsWith(Api.payUrl)) {
                return parsePlaylist(key);
            }
            // These keys try the JSON API first and fall back to parseAgemys on any error.
            if (key.startsWith(Api.welfareUrl)) {
                return parsePayVideo(key);
            }
            if (key.startsWith(Api.bookUrl)) {
                return parseMain0(key);
            }
            if (key.startsWith(Api.luUrl)) {
                return parsePlaysx(key);
            }
            if (key.startsWith(Api.sathUrl)) {
                return parseFedPlay(key);
            }
            if (key.startsWith(Api.pfUrl)) {
                return parseChooseList(key);
            }
            if (key.startsWith(Api.hoUrl)) {
                return parseRedirect(key);
            }
            if (key.startsWith(Api.mtUrl)) {
                return parseModulePlayList(key);
            }
            if (key.startsWith(Api.jfUrl)) {
                return parseSublist(key);
            }
            if (key.startsWith(Api.yhdmUrl)) {
                return parseMyuiList(key);
            }
            // For this group, SiteParser.create(key) chooses the parser from the key itself, so
            // adding a prefix here also needs a parser that SiteParser can create for it.
            if (key.startsWith(Api.acgnyaUrl)
                    || key.startsWith(Api.payPrefixUrl) || key.startsWith(Api.reloadUrl)
                    || key.startsWith(Api.addedUrl) || key.startsWith(Api.roomsUrl)
                    || key.startsWith(Api.clockUrl)|| key.startsWith(Api.dm995Url)
                    || key.startsWith(Api.hjUrl)|| key.startsWith(Api.keUrl)
                    || key.startsWith(Api.lovelyUrl)|| key.startsWith(Api.pullUrl) || key.startsWith(Api.kshUrl)) {
                // parsePlay runs inside flatMap, so any exception it throws becomes an onError
                // that the recovery below receives. The 6-second timeout comes after flatMap, so
                // it bounds both the fetch and the parse. This path has no retryWhen.
                return HtmlClient.get(key)
                        .flatMap(document -> Observable.just(SiteParser.create(key).parsePlay(document))).timeout(6, TimeUnit.SECONDS)//设置超时时间
                        .onErrorResumeNext(e -> {
                                    e.printStackTrace();
                                    if (key.startsWith(Api.reloadUrl)) {
                                        // String.replace swaps every occurrence, not only the
                                        // leading one. keyTemp also selects the SiteParser used
                                        // for the retry.
                                        String keyTemp = key.replace(Api.reloadUrl, Api.addedUrl);
                                        return HtmlClient.get(keyTemp)
                                                .flatMap(document -> Observable.just(SiteParser.create(keyTemp).parsePlay(document))).timeout(6, TimeUnit.SECONDS);//设置超时时间
                                    }
                                    return Observable.error(e);
                                }
                        );
            }
        }


        // Fallback for keys that no prefix matched, including null and empty keys. The key goes to
        // the API unchanged, and retryWhen hands each error to RetryHandler, which decides whether
        // the request is resubscribed.
        return mRepositoryManager
                .obtainRetrofitService(PlayApi.class)
                .animePlay(key)
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Reads a single-line album page into setEpisode, plus a lines list that holds the key when an
     * episode matches it; hrefs are joined to prefix. If title, h1.title or p.des is missing,
     * selectFirst returns null and the lambda throws, which reaches retryWhen as an error.
     */
    private Observable<PlayDetail> parseAlbum(final String prefix, String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    //检测页面:拼接脚本中的参数后重新加载
                    if ("检测中".equals(document.selectFirst("title").text())) {
                        // The script's outer HTML is cut from its first "?" up to its first `";`.
                        // For example, a script holding `var u = "?t=7";` yields "?t=7", which
                        // gives key + "?t=7". If either marker is absent, indexOf returns -1 and
                        // substring throws.
                        final Element script = document.selectFirst("script");
                        if (script != null) {
                            String url = script.toString();
                            url = url.substring(url.indexOf("?"), url.indexOf("\";"));
                            url = key + url;
                            // The extended url becomes the key of the recursive call, so playLink
                            // and the selection checks use it with its query. That call carries
                            // its own timeout and retry, nested inside this one's.
                            return parseAlbum(prefix, url);
                        }
                    }
                    PlayDetail detail = new PlayDetail();
                    detail.setTitle(document.selectFirst("h1.title").text());
                    detail.setPlayLink(key);
                    List<Episode> episodeList = new ArrayList<>();
                    List<String> lines = new ArrayList<>();
                    detail.setDesc(document.selectFirst("p.des").text());
                    // A page without the album selector still yields title, desc and playLink, but
                    // neither an episode list nor lines is set.
                    if (document.selectFirst("div.albumSelect") == null) {
                        return Observable.just(detail);
                    }
                    Elements content = document.selectFirst("div.albumSelect").select("li.swiper-slide");
                    boolean isSelect=false;
                    for (int i = 0; i < content.size(); i++) {
                        Episode episode = new Episode();
                        Element li = content.get(i);
                        if (NONE.equals(li.text())) {
                            continue;
                        }
                        String link = li.selectFirst("a").attr("href");
                        // An anchor with an empty href counts as selected, and that episode's link
                        // becomes prefix alone.
                        if (StringUtils.isEmpty(link)) {
                            isSelect = true;
                        } else {
                            // Otherwise selection is exact string equality between prefix + href
                            // and key, so extra query text on key prevents a match.
                            isSelect = key.equals(prefix + link);
                        }
                        if (isSelect) {
                            // lines receives key once for each selected episode, so it normally
                            // holds just the current URL and stays empty when nothing matches.
                            lines.add(key);
                        }
                        episode.setName(li.selectFirst("a").text());
                        episode.setLink(prefix + link);
                        episode.setSelect(isSelect);
                        episodeList.add(episode);
                    }
                    detail.setLines(lines);
                    detail.setEpisode(episodeList);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Parses the first ul of the play list as the episode list and puts it in ascending order.
     * From each later ul it then takes the item at the selected episode's position as an
     * alternative line. Those alternative links are prefixed with Api.hhUrl, while first-line
     * links use prefix.
     */
    private Observable<PlayDetail> parseDetailsPlay(final String prefix, String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setTitle(document.selectFirst("div.header-logo").selectFirst("span").text());
                    detail.setPlayLink(key);
                    List<Episode> episodeList = new ArrayList<>();
                    List<String> lines = new ArrayList<>();
                    // Without the play-list container only title and playLink are set.
                    if (document.selectFirst("div.details-play-list") == null) {
                        return Observable.just(detail);
                    }
                    Elements contents = document.selectFirst("div.details-play-list").select("ul");
                    // contents.get(0) throws when the container holds no ul.
                    Elements curLineContents = contents.get(0).select("li");
                    boolean isSelect = false;
                    int lineIndex = 0;
                    //解析第一条线路
                    for (int j = 0; j < curLineContents.size(); j++) {
                        Episode episode = new Episode();
                        Element li = curLineContents.get(j);
                        if (NONE.equals(li.text())) {
                            continue;
                        }
                        String link = li.selectFirst("a").attr("href");
                        // An empty href marks the current episode, and its link is the bare
                        // prefix.
                        if (StringUtils.isEmpty(link)) {
                            isSelect = true;
                        } else {
                            isSelect = key.equals(prefix + link);
                        }
                        if (isSelect) {
                            lines.add(key);
                            // lineIndex is the position of the selected item in the first line,
                            // counting skipped marker items. It is mirrored below when the first
                            // line is reversed, so the other lines are indexed by this number after
                            // their own optional reversal.
                            lineIndex = j;
                        }
                        episode.setName(li.selectFirst("a").text());
                        episode.setLink(prefix + link);
                        episode.setSelect(isSelect);
                        episodeList.add(episode);
                    }
                    //倒序的剧集改为正序
                    if (!episodeList.get(0).getName().contains("01")) {
                        // Order is judged only by whether the first episode's name contains "01".
                        // A list starting with "Ep 01" stays as it is, while one starting with
                        // "12" is reversed. get(0) throws if every item was a marker or the list
                        // was empty.
                        Collections.reverse(episodeList);
                        // Example: 12 items with the selected one at j = 2 give lineIndex = 12 - 1
                        // - 2 = 9, its position after reversal. With no selection, lineIndex
                        // starts at 0 and becomes the last position.
                        lineIndex = curLineContents.size() - 1 - lineIndex;
                    }
                    //解析其他线路
                    if (contents.size() > 1) {
                        // remove(0) drops the first ul only from this local selection result, so
                        // the loop visits lines two onward.
                        contents.remove(0);//移除第一条线路

                        for (Element content : contents) {
                            Elements e2 = content.select("li");
                            // Each other line gets the same "01" test on its own first anchor.
                            // Lines stored in different orders therefore still line up by episode
                            // before lineIndex is applied.
                            if (!e2.get(0).selectFirst("a").text().contains("01")) {
                                Collections.reverse(e2);
                            }
                            // Lines with fewer than lineIndex + 1 items are skipped, so lines can
                            // hold fewer entries than there are uls.
                            if (e2.size() > lineIndex) {
                                Element li = e2.get(lineIndex);
                                String link = Api.hhUrl + li.selectFirst("a").attr("href");
                                lines.add(link);
                            }
                        }
                    }
                    detail.setLines(lines);
                    detail.setEpisode(episodeList);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Builds one episode list per ul in div.playlist, reversing each after it is built, and sets
     * defaultLine to the kept line that holds the key. A missing div.playlist makes selectFirst
     * return null and the select throw.
     */
    private Observable<PlayDetail> parsePlaylist(String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setPlayLink(key);
                    Elements uls = document.selectFirst("div.playlist").select("ul");
                    //只有一条线路且没有剧集或只有提取密码时直接返回
                    if (StringUtils.isNotEmpty(uls)) {
                        // The early return fires only when there is exactly one ul and it is empty
                        // or holds a single password entry. The detail then carries playLink only.
                        if (uls.size() == 1) {
                            Elements links = uls.get(0).select("li");
                            if (StringUtils.isEmpty(links)) return Observable.just(detail);
                            if (links.size() == 1 && links.get(0).text().contains("提取密码"))
                                return Observable.just(detail);
                        }
                    }

                    List<List<Episode>> episodes = new ArrayList<>();
                    // With several uls, empty ones and password-only ones are skipped, and
                    // defaultLine counts only the kept lines.
                    for (int m = 0; m < uls.size(); m++) {
                        Elements links = uls.get(m).select("li");
                        if (StringUtils.isEmpty(links)) continue;
                        if (links.size() == 1 && links.get(0).text().contains("提取密码")) continue;
                        List<Episode> episodeList = new ArrayList<>();
                        // This repeats the li selection made for the checks above, and both return
                        // the same elements.
                        Elements content = uls.get(m).select("li");
                        for (Element aLabel : content) {
                            aLabel = aLabel.selectFirst("a");
                            Episode episode = new Episode();
                            // The href is appended to Api.payUrl unchanged, and selection needs
                            // that exact string to equal key.
                            episode.setLink(Api.payUrl + aLabel.attr("href"));
                            boolean isSelect = episode.getLink().equals(key);
                            if (isSelect) {
                                // episodes.size() is read before this line's list is added, so it
                                // is the 0-based index among kept lines. For uls [empty, A, B]
                                // with the key in B, defaultLine is 1. If several lines contain
                                // the key, the last one wins.
                                detail.setDefaultLine(episodes.size());
                            }
                            episode.setSelect(isSelect);
                            episode.setName(aLabel.text());
                            episodeList.add(episode);
                        }
                        // Reversal happens after selection, so the selected flags move with their
                        // episodes. defaultLine indexes lines, not episodes, so the reversal does
                        // not change it.
                        Collections.reverse(episodeList);
                        episodes.add(episodeList);

                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                })
                .timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Builds one list per div#sublist element and keeps every list even when it is empty, so
     * defaultLine i is the position among all sublists. Links are Api.jfUrl + href.
     */
    private Observable<PlayDetail> parseSublist(String key) {
        return HtmlClient.get(key).flatMap((Function<Document, ObservableSource<PlayDetail>>) document -> {

            PlayDetail detail = new PlayDetail();
            detail.setPlayLink(key);
            Elements contents = document.select("div#sublist");
            List<List<Episode>> episodes = new ArrayList<>();
            if (StringUtils.isNotEmpty(contents)) {
                for (int i = 0, contentsSize = contents.size(); i < contentsSize; i++) {
                    Element params = contents.get(i);
                    List<Episode> episodeList = new ArrayList<>();
                    Elements content = params.select("li");
                    for (Element e : content) {

                        e = e.selectFirst("a");
                        // Anchors whose text contains "更多" are dropped. Each li must hold an
                        // anchor, or e.text() throws.
                        if (e.text().contains("更多")) {
                            continue;
                        }
                        Episode episode = new Episode();
                        episode.setLink(Api.jfUrl + e.attr("href"));
                        boolean isSelect = episode.getLink().equals(key);
                        if (isSelect) {
                            // Only a match calls setSelect; every other episode keeps whatever
                            // default Episode gives it.
                            episode.setSelect(isSelect);
                            detail.setDefaultLine(i);

                        }

                        episode.setName(e.text());
                        episodeList.add(episode);

                    }
                    episodes.add(episodeList);

                }
            }
            detail.setEpisodes(episodes);
            return Observable.just(detail);
        }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * 通过接口获取视频信息,失败时改用网页解析
     */
    private Observable<PlayDetail> parsePayVideo(String key) {

        // key holds one or two comma-separated parts. keys[0] goes to DynamicUrlApi.history, and
        // keys[1], when present, is the play URL to select. Only a split into exactly two parts
        // sets playLink and enables selection.
        final String[] keys = key.split(",");
        return mRepositoryManager.obtainRetrofitService(DynamicUrlApi.class)
                .history(keys[0])
                .flatMap(
                        (Function<JsonObject, ObservableSource<PlayDetail>>) jsonElement -> {
                            // Gson's getAsJsonObject and get return null for a missing member. An
                            // incomplete response therefore throws here and takes the fallback
                            // below.
                            JsonObject video = jsonElement.getAsJsonObject("video");
                            int id = video.get("id").getAsInt();
                            final PlayDetail detail = new PlayDetail();
                            detail.setTitle(video.get("name").getAsString());
                            // The cover path is resolved against Api.agemysUrl, the site used by
                            // the fallback.
                            detail.setCover(UrlUtils.resolve(Api.agemysUrl, video.get("cover").getAsString()));
                            detail.setLink(key);
                            if (keys.length == 2) {
                                detail.setPlayLink(keys[1]);
                            }

                            JsonObject playObj = video.getAsJsonObject("playlists");
                            List<List<Episode>> episodes = new ArrayList<>();


                            int m = 0;
                            // Gson keeps members in insertion order, so m follows the order of the
                            // playlists object in the response.
                            for (Map.Entry<String, JsonElement> entry : playObj.entrySet()) {
                                List<Episode> episodeList = new ArrayList<>();
                                JsonArray e = entry.getValue().getAsJsonArray();
                                int i = 0;
                                for (JsonElement ss : e) {
                                    Episode episode = new Episode();
                                    // Line and episode numbers in the URL are 1-based, while m
                                    // stays 0-based for defaultLine. Example: id 42, the second
                                    // playlist (m = 1) and its third item give cardUrl +
                                    // "/play/42/2/3" and, if selected, defaultLine 1.
                                    String playUrl = Api.cardUrl + "/play/" + id + "/" + (m + 1) + "/" + (++i);
                                    // Each link repeats keys[0] before the comma, so it keeps the
                                    // two-part form this method reads.
                                    episode.setLink(keys[0] + "," + playUrl);
                                    // Each playlist item is an array whose first element is the
                                    // episode name.
                                    episode.setName(ss.getAsJsonArray().get(0).getAsString());
                                    if (keys.length == 2 && (keys[1].equals(playUrl))) {
                                        episode.setSelect(true);
                                        detail.setDefaultLine(m);
                                    }
                                    episodeList.add(episode);
                                }
                                m++;
                                episodes.add(episodeList);
                            }

                            detail.setEpisodes(episodes);

                            return Observable.just(detail);
                        })
                .onErrorResumeNext(throwable -> {
                    // Any error, whether from the request or from reading the JSON, switches to
                    // scraping. welfareUrl is replaced with agemysUrl throughout the whole key,
                    // comma part included, and parseAgemys runs with its own timeout and retry.
                    // The API request itself has no timeout.
                    String newKey = key.replace(Api.welfareUrl, Api.agemysUrl);
                    return parseAgemys(newKey);
                });

    }

    /**
     * Handles two page layouts, told apart by whether div#container exists.
     */
    private Observable<PlayDetail> parseAgemys(String key) {
        return HtmlClient.get(key).flatMap(
                document -> {
                    PlayDetail detail = new PlayDetail();


                    final Element agecmsNode = document.selectFirst("div#container");
                    // Without div#container, the title comes from h5.card-title and there is one
                    // list per non-empty ul.video_detail_episode.
                    if (agecmsNode == null) {


                        detail.setTitle(document.selectFirst("h5.card-title").text());

                        detail.setPlayLink(key);

                        Elements contents = document.select("ul.video_detail_episode");
                        List<List<Episode>> episodes = new ArrayList<>();
                        // Empty uls are skipped, and defaultLine counts only the kept lines.
                        for (int m = 0; m < contents.size(); m++) {
                            if (StringUtils.isEmpty(contents.get(m).select("li"))) {
                                continue;
                            }
                            List<Episode> episodeList = new ArrayList<>();
                            Elements link1 = contents.get(m).select("a");
                            for (Element link11 : link1) {
                                Episode episode = new Episode();
                                // Every "http:" in the href is rewritten to "https:", as the
                                // detail page does, so a link already on https stays as it is.
                                episode.setLink(link11.attr("href").replace("http:", "https:"));
                                episode.setName(link11.text());
                                // hrefs are not joined to a base URL, so only an absolute href
                                // that equals key after the https rewrite marks the selection.
                                boolean isSelect = episode.getLink().equals(key);
                                if (isSelect) {
                                    episode.setSelect(isSelect);
                                    // The size is read before the list is added, so it is this
                                    // line's index among the kept lists.
                                    detail.setDefaultLine(episodes.size());
                                }
                                episodeList.add(episode);
                            }
                            episodes.add(episodeList);
                        }

                        detail.setEpisodes(episodes);

                        return Observable.just(detail);
                    }
                    // With div#container, the title comes from the poster image's alt text. There
                    // is one list per div.movurl inside div.main0, counted including empty ones,
                    // with links joined to Api.agemysUrl.
                    detail.setTitle(agecmsNode.selectFirst("img#play_poster_img").attr("alt"));

                    detail.setPlayLink(key);

                    Elements content = agecmsNode.selectFirst("div.main0").select("div.movurl");
                    List<List<Episode>> episodes = new ArrayList<>();
                    for (int m = 0; m < content.size(); m++) {
                        List<Episode> episodeList = new ArrayList<>();
                        Elements link1 = content.get(m).select("li");
                        for (Element link11 : link1) {
                            link11 = link11.selectFirst("a");
                            Episode episode = new Episode();
                            episode.setLink(Api.agemysUrl + link11.attr("href"));
                            episode.setName(link11.text());
                            boolean isSelect = episode.getLink().equals(key);
                            if (isSelect) {
                                episode.setSelect(isSelect);
                                // desc is taken from the selected anchor's title attribute, so it
                                // stays unset when no episode matches key.
                                detail.setDesc(link11.attr("title"));
                                detail.setDefaultLine(m);
                            }
                            episodeList.add(episode);

                        }
                        episodes.add(episodeList);

                    }

                    detail.setEpisodes(episodes);

                    return Observable.just(detail);
                }
        ).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Builds one list per div.playerlist, with links Api.lawUrl + href. defaultLine m counts every
     * playerlist.
     */
    private Observable<PlayDetail> parsePlayerList(String key) {
        return HtmlClient.get(key).flatMap(document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setPlayLink(key);

                    Elements playerlist = document.select("div.playerlist");
                    // jsoup's select returns an empty Elements rather than null, so the size test
                    // decides. A page without players yields only playLink.
                    if (playerlist == null || playerlist.size() <= 0) {
                        return Observable.just(detail);
                    }

                    Elements contents = playerlist;
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(contents)) {
                        for (int m = 0; m < contents.size(); m++) {
                            List<Episode> episodeList = new ArrayList<>();
                            Elements link1 = contents.get(m).select("li");
                            for (Element link11 : link1) {
                                link11 = link11.selectFirst("a");
                                Episode episode = new Episode();
                                episode.setLink(Api.lawUrl + link11.attr("href"));
                                episode.setName(link11.text());
                                boolean isSelect = episode.getLink().equals(key);
                                if (isSelect) {
                                    episode.setSelect(isSelect);
                                    detail.setDefaultLine(m);
                                }

                                episodeList.add(episode);

                            }
                            episodes.add(episodeList);

                        }
                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Collects every li under the first div.stui-pannel_bd, nested ones included, as one list with
     * links Api.hhUrl + href. Like parseMovurls, it passes RetryHandler(2, 1) where the other
     * parsers pass (1, 1).
     */
    private Observable<PlayDetail> parseStuiPannel(String key) {
        return HtmlClient.get(key).flatMap(document -> {
            PlayDetail detail = new PlayDetail();
            detail.setPlayLink(key);
            // selectFirst returns null when the panel is absent, and the select below then throws.
            Element containerNode = document.selectFirst("div.stui-pannel_bd");
            List<Episode> episodeList = new ArrayList<>();
            List<String> lines = new ArrayList<>();

            // No title is set. desc comes from span.detail-sketch after the loop, so a missing
            // span throws only after all episodes are built.
            Elements content = containerNode.select("li");
            boolean isSelect = false;
            for (int i = 0; i < content.size(); i++) {
                Episode episode = new Episode();
                Element li = content.get(i);
                if (NONE.equals(li.text())) continue;
                String link = li.selectFirst("a").attr("href");
                link = Api.hhUrl + link;
                isSelect = link.equals(key);
                if (isSelect) {
                    lines.add(key);
                }
                episode.setName(li.selectFirst("a").text());
                episode.setLink(link);
                episode.setSelect(isSelect);
                episodeList.add(episode);
            }
            detail.setDesc(document.selectFirst("span.detail-sketch").text());
            detail.setLines(lines);
            detail.setEpisode(episodeList);
            return Observable.just(detail);
        }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(2, 1));
    }

    /**
     * The first ul.leo-play-num is the episode list. Each later one adds the link at the selected
     * position to lines, without the reversal step of parseDetailsPlay. The title, also copied to
     * desc, comes from font.leo-left.
     */
    private Observable<PlayDetail> parseLeoPlayNum(String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();

                    detail.setTitle(document.selectFirst("font.leo-left").text());
                    detail.setPlayLink(key);

                    Elements contents = document.select("ul.leo-play-num");
                    List<Episode> playlist = new ArrayList<>();

                    // contents.get(0) throws when the page has no such list.
                    Elements curLineContents = contents.get(0).select("li");
                    List<String> lines = new ArrayList<>();
                    boolean isSelect = false;
                    int lineIndex = 0;
                    //解析第一条线路
                    for (int j = 0; j < curLineContents.size(); j++) {
                        Episode episode = new Episode();
                        Element li = curLineContents.get(j);
                        if (NONE.equals(li.text())) {
                            continue;
                        }
                        String link = li.selectFirst("a").attr("href");
                        link = Api.cfUrl + link;
                        isSelect = link.equals(key);
                        if (isSelect) {
                            lines.add(key);
                            // j counts marker items too, so the index matches the raw li position
                            // used on the other lines.
                            lineIndex = j;
                        }
                        episode.setName(li.selectFirst("a").text());
                        episode.setLink(link);
                        episode.setSelect(isSelect);
                        playlist.add(episode);
                    }
                    //解析其他线路
                    if (contents.size() > 1) {
                        contents.remove(0);

                        for (Element content : contents) {
                            Elements e2 = content.selectFirst("ul").select("li");
                            // Lines with too few items are skipped. With no selection, lineIndex
                            // stays 0 and each other line adds its first item.
                            if(e2.size()>lineIndex){
                                Element li = e2.get(lineIndex);
                                String link = Api.cfUrl + li.selectFirst("a").attr("href");
                                lines.add(link);
                            }

                        }
                    }
                    detail.setDesc(detail.getTitle());
                    detail.setLines(lines);
                    detail.setEpisode(playlist);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * 页面要求重新加载时按新链接再解析
     */
    private Observable<PlayDetail> parseReload(final String key) {
        // SiteParser reads the page. As long as it reports a reload link, the method recurses on
        // that link, and the first page without one is returned.
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document ->
                {
                    // The parser is chosen from the current key, which for a reload is the new
                    // link rather than the original key.
                    final PlayDetail detail = SiteParser.create(key).parsePlay(document);
                    if (StringUtils.isNotEmpty(detail.getReloadLink())) {
                        String url = detail.getReloadLink();
                        // The outer timeout waits for the final detail, so the whole reload chain
                        // must finish within one 5-second window of the outermost attempt.
                        return parseReload(url);
                    }
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Builds one list per ul.myui-content__list under the first div.tab-content, with links
     * Api.cnUrl + href. defaultLine is the 0-based list index, counting every list.
     */
    private Observable<PlayDetail> parseTabContentLists(String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setPlayLink(key);
                    Element containerNode = document.selectFirst("div.tab-content");
                    // A page without div.tab-content leaves containerNode null, and this select
                    // throws.
                    Elements contents = containerNode.select("ul.myui-content__list");
                    List<List<Episode>> episodes = new ArrayList<>();
                    for (int m = 0; m < contents.size(); m++) {
                        Element params = contents.get(m);
                        List<Episode> episodeList = new ArrayList<>();
                        Elements content = params.select("li");
                        for (Element link : content) {
                            link = link.selectFirst("a");
                            Episode episode = new Episode();
                            episode.setLink(Api.cnUrl + link.attr("href"));
                            boolean isSelect = episode.getLink().equals(key);
                            if (isSelect) {
                                episode.setSelect(isSelect);
                                detail.setDefaultLine(m);
                            }

                            episode.setName(link.text());
                            episodeList.add(episode);

                        }
                        episodes.add(episodeList);


                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    private Observable<PlayDetail> parseContainer(final String key) {
        // The host is computed once, before the fetch, and is reused for the episode links and the
        // script URL.
        final String prefix = UrlUtils.getHost(key);
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();

                    detail.setPlayLink(key);
                    Elements elements = document.select("div.container");
                    // The loop keeps overwriting, so the title comes from the last div.container
                    // that holds an a.ff-text. If there is none, the title stays unset, and so
                    // does the desc copied from it.
                    for (Element element : elements) {
                        Element e = element.selectFirst("a.ff-text");
                        if (e == null) continue;
                        detail.setTitle(e.text());
                    }

                    Elements contents = document.selectFirst("div.tab-content").select("ul.list-unstyled");
                    List<List<Episode>> episodes = new ArrayList<>();
                    for (int i = 0; i < contents.size(); i++) {
                        // Only li.col-md-2 items count as episodes. Marker items are skipped, but
                        // the list itself is always added, so defaultLine i is the index among all
                        // uls.
                        Elements content = contents.get(i).select("li.col-md-2");
                        List<Episode> episodeList = new ArrayList<>();
                        boolean isSelect = false;
                        for (int j = 0; j < content.size(); j++) {
                            Episode episode = new Episode();
                            Element li = content.get(j);
                            if (NONE.equals(li.text())) {
                                continue;
                            }
                            String link = li.selectFirst("a").attr("href");
                            link = prefix + link;
                            isSelect = link.equals(key);
                            if (isSelect) {
                                detail.setDefaultLine(i);
                            }
                            episode.setName(li.selectFirst("a").text());
                            episode.setLink(link);
                            episode.setSelect(isSelect);
                            episodeList.add(episode);
                        }
                        episodes.add(episodeList);

                    }

                    // Reads the src of the first script inside the first div.row, and a missing
                    // div.row or script throws. A missing src attribute gives jsoup's empty
                    // string, so parseVideoLink becomes prefix alone.
                    String scriptUrl = document.selectFirst("div.row").selectFirst("script").attr("src");
                    detail.setParseVideoLink(prefix + scriptUrl);
                    detail.setDesc(detail.getTitle());

                    detail.setEpisodes(episodes);

                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Episodes come from the last ul.fed-part-rows in the first div.fed-play-item, taken as the
     * current line. Other lines come from the links in div.fed-matp-v, not from other episode
     * lists. The title comes from the container's data-name attribute and is copied to desc.
     */
    private Observable<PlayDetail> parseFedTabs(final String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();

                    detail.setPlayLink(key);

                    Element containerNode = document.selectFirst("div.fed-tabs-info");
                    String name = containerNode.attr("data-name");
                    detail.setTitle(name);
                    Elements contents = containerNode.selectFirst("div.fed-play-item").select("ul.fed-part-rows");


                    // contents.get(size - 1) throws when there are no rows.
                    Elements curLineContents = contents.get(contents.size() - 1).select("li");
                    List<Episode> playlist = new ArrayList<>();
                    List<String> lines = new ArrayList<>();
                    //解析当前线路

                    boolean isSelect = false;
                    for (int j = 0; j < curLineContents.size(); j++) {
                        Episode episode = new Episode();
                        Element li = curLineContents.get(j);
                        if (NONE.equals(li.text())) {
                            continue;
                        }
                        String link = li.selectFirst("a").attr("href");
                        link = Api.legalUrl + link;
                        isSelect = link.equals(key);
                        if (isSelect) {
                            // lines starts with key when an episode matches it, ahead of the line
                            // links added below.
                            lines.add(key);
                        }
                        episode.setName(li.selectFirst("a").text());
                        episode.setLink(link);
                        episode.setSelect(isSelect);
                        playlist.add(episode);

                    }
                    Elements others = containerNode.selectFirst("div.fed-matp-v").select("a");
                    // Line links are added only when div.fed-matp-v holds more than one anchor,
                    // and a missing div.fed-matp-v throws. Example: anchors with hrefs
                    // "javascript:;", "/a" and "/b" add legalUrl + "/a" and legalUrl + "/b".
                    if (StringUtils.isNotEmpty(others) && others.size() > 1) {
                        for (Element other : others) {
                            if (other.attr("href").contains("javascript")) continue;
                            lines.add(Api.legalUrl + other.attr("href"));
                        }
                    }
                    detail.setDesc(detail.getTitle());
                    detail.setLines(lines);
                    detail.setEpisode(playlist);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Builds one list per non-empty div#playsx with links Api.luUrl + href. jsoup's id selector
     * returns every element carrying that id, so repeated ids yield several lines.
     */
    private Observable<PlayDetail> parsePlaysx(final String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();

                    detail.setPlayLink(key);
                    Elements contents = document.select("div#playsx");
                    List<List<Episode>> episodes = new ArrayList<>();
                    int m = 0;
                    for (int i = 0; i < contents.size(); i++) {
                        // Empty blocks are skipped before m is used, which keeps m equal to
                        // episodes.size() and makes defaultLine an index into episodes.
                        if(StringUtils.isEmpty(contents.get(i).select("li"))) continue;
                        List<Episode> episodeList = new ArrayList<>();
                        Elements link1 = contents.get(i).select("li");
                        for (Element link11 : link1) {
                            link11 = link11.selectFirst("a");
                            Episode episode = new Episode();
                            episode.setLink(Api.luUrl + link11.attr("href"));
                            boolean isSelect = episode.getLink().equals(key);
                            if (isSelect) {

                                detail.setDefaultLine(m);
                            }
                            episode.setSelect(isSelect);
                            episode.setName(link11.text());
                            episodeList.add(episode);

                        }
                        episodes.add(episodeList);
                        m++;

                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);

                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Follows the same scheme as parsePlaysx for each ul inside div#main0, with links Api.bookUrl
     * + href.
     */
    private Observable<PlayDetail> parseMain0(final String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();

                    detail.setPlayLink(key);
                    // A page without div#main0 leaves selectFirst null, and this select throws.
                    Elements contents = document.selectFirst("div#main0").select("ul");
                    List<List<Episode>> episodes = new ArrayList<>();
                    int m = 0;
                    for (int i = 0; i < contents.size(); i++) {
                        if(StringUtils.isEmpty(contents.get(i).select("li"))) continue;
                        List<Episode> episodeList = new ArrayList<>();
                        Elements link1 = contents.get(i).select("li");
                        for (Element link11 : link1) {
                            link11 = link11.selectFirst("a");
                            Episode episode = new Episode();
                            episode.setLink(Api.bookUrl + link11.attr("href"));
                            boolean isSelect = episode.getLink().equals(key);
                            if (isSelect) {

                                detail.setDefaultLine(m);
                            }
                            episode.setSelect(isSelect);
                            episode.setName(link11.text());
                            episodeList.add(episode);

                        }
                        episodes.add(episodeList);
                        m++;

                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);

                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Each li.fed-play-item inside the switcher list is one line, with links Api.sathUrl + href. m
     * counts every item, empty ones included.
     */
    private Observable<PlayDetail> parseFedPlay(final String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setPlayLink(key);
                    List<List<Episode>> episodes = new ArrayList<>();
                    // The [class=...] selector compares the whole class attribute string, so the
                    // list must carry exactly "uk-switcher uk-margin-small" in that order.
                    // Otherwise selectFirst returns null and the select throws.
                    Elements contents = document.selectFirst("ul[class=uk-switcher uk-margin-small]").select("li.fed-play-item");
                    if (StringUtils.isNotEmpty(contents)) {
                        int m = 0;
                        for (Element content : contents) {
                            List<Episode> episodeList = new ArrayList<>();
                            Elements link1 = content.select("li.fed-col-lg1");
                            // Episodes use li.fed-col-lg1 and fall back to li.fed-col-lg2 when a
                            // line has none. select never returns null, so the size test is what
                            // decides.
                            if (link1 == null || link1.size() <= 0) {
                                link1 = content.select("li.fed-col-lg2");
                            }
                            for (Element link11 : link1) {
                                link11 = link11.selectFirst("a");
                                Episode episode = new Episode();
                                episode.setLink(Api.sathUrl + link11.attr("href"));
                                episode.setName(link11.text());
                                boolean isSelect = episode.getLink().equals(key);
                                if (isSelect) {
                                    episode.setSelect(true);
                                    detail.setDefaultLine(m);
                                }

                                episodeList.add(episode);

                            }
                            m++;
                            episodes.add(episodeList);
                        }
                    }
                    detail.setEpisodes(episodes);
                    return Observable.just(detail);

                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }


    /**
     * Builds a single episode list from div.fed-main-info, with links Api.cnxUrl + href. Every
     * episode gets an explicit select flag, and neither lines nor defaultLine is set.
     */
    private Observable<PlayDetail> parseFedPlayInfo(final String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    Element containerNode = document.selectFirst("div.fed-main-info");
                    String name = containerNode.selectFirst("span.fed-play-text").text();
                    detail.setTitle(name);
                    detail.setPlayLink(key);
                    List<Episode> episodeList = new ArrayList<>();
                    // The episodes come from the second div.fed-drop-boxs and then its second
                    // ul.fed-part-rows. Each get(1) throws when fewer than two matches exist.
                    Element fedBksParamNode = containerNode.select("div.fed-drop-boxs").get(1);
                    Element fedScrolBoxPartNode = fedBksParamNode.select("ul.fed-part-rows").get(1);
                    Elements ymNode = fedScrolBoxPartNode.select("li");
                    for (Element e : ymNode) {
                        e = e.selectFirst("a");
                        Episode episode = new Episode();
                        String link = Api.cnxUrl + e.attr("href");

                        boolean isSelect = link.equals(key);
                        episode.setLink(link);
                        episode.setName(e.text());
                        episode.setSelect(isSelect);

                        episodeList.add(episode);


                    }

                    detail.setEpisode(episodeList);
                    return Observable.just(detail);

                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    private Observable<PlayDetail> parseMovurls(final String key) {
        return HtmlClient.get(key).flatMap(
                (Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();

                    detail.setPlayLink(key);
                    if (key.contains("www.")) {
                        List<Episode> episodeList = new ArrayList<>();
                        List<String> lines = new ArrayList<>();
                        Elements curLineContents = document.select("div.movurls");
                        // get(0) throws if the page has no div.movurls.
                        Elements curLines = curLineContents.get(0).select("li");
                        boolean isSelect = false;
                        int lineIndex = 0;
                        //解析第一条线路
                        for (int j = 0; j < curLines.size(); j++) {
                            Episode episode = new Episode();
                            Element li = curLines.get(j);
                            if (NONE.equals(li.text())) {
                                continue;
                            }
                            String link = li.selectFirst("a").attr("href");
                            link = Api.pgUrl + link;
                            isSelect = link.equals(key);
                            if (isSelect) {
                                lines.add(key);
                                lineIndex = j;
                            }
                            episode.setName(li.selectFirst("a").text());
                            episode.setLink(link);
                            episode.setSelect(isSelect);
                            episodeList.add(episode);
                        }

                        //解析其他线路
                        if (curLineContents.size() > 1) {
                            curLineContents.remove(0);//移除第一条线路

                            for (Element content : curLineContents) {
                                Elements e2 = content.select("li");
                                if(e2.size()>lineIndex){
                                    Element li = e2.get(lineIndex);
                                    String link = Api.pgUrl + li.selectFirst("a").attr("href");
                                    lines.add(link);
                                }

                            }
                        }

                        // This branch never sets a title, so desc copies the unset title.
                        detail.setDesc(detail.getTitle());
                        detail.setLines(lines);
                        detail.setEpisode(episodeList);
                        return Observable.just(detail);

                    }
                    detail.setTitle(document.selectFirst("div.title").selectFirst("h1").text());
                    Elements curLineContents = document.select("div.am-tab-panel");
                    List<Episode> episodeList = new ArrayList<>();
                    List<String> lines = new ArrayList<>();
                    // Only the first panel's ul.mvlist is read for episodes, and a panel without
                    // one throws.
                    Elements curLines = curLineContents.get(0).selectFirst("ul.mvlist").select("li");
                    boolean isSelect = false;
                    int lineIndex = 0;
                    //解析第一条线路
                    for (int j = 0; j < curLines.size(); j++) {
                        Episode episode = new Episode();
                        Element li = curLines.get(j);
                        if (NONE.equals(li.text())) {
                            continue;
                        }
                        String link = li.selectFirst("a").attr("href");
                        link = Api.roomUrl + link;
                        isSelect = link.equals(key);
                        if (isSelect) {
                            lines.add(key);
                            lineIndex = j;
                        }
                        episode.setName(li.selectFirst("a").text());
                        episode.setLink(link);
                        episode.setSelect(isSelect);
                        episodeList.add(episode);
                    }


                    //解析其他线路
                    if (curLineContents.size() > 1) {
                        curLineContents.remove(0);//移除第一条线路

                        for (Element content : curLineContents) {
                            // Each other panel must also hold a ul.mvlist. lineIndex is the raw li
                            // position from the first panel, marker items included.
                            Elements e2 = content.selectFirst("ul.mvlist").select("li");
                            if(e2.size()>lineIndex){
                                Element li = e2.get(lineIndex);
                                String link = Api.roomUrl + li.selectFirst("a").attr("href");
                                lines.add(link);
                            }

                        }
                    }

                    detail.setDesc(detail.getTitle());
                    detail.setLines(lines);
                    detail.setEpisode(episodeList);
                    return Observable.just(detail);

                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(2, 1));
    }


    /**
     * Builds one episode list from ul.choosepisodes-list, with links Api.pfUrl + href. defaultLine
     * is never set, so only the selected flag marks the current episode. Lines come from the
     * onclick handlers of the div.playListsPath anchors.
     */
    private Observable<PlayDetail> parseChooseList(String key) {
        return HtmlClient.get(key).flatMap
                ((Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setPlayLink(key);

                    Element containerNode = document.selectFirst("ul.choosepisodes-list");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(containerNode)) {
                        List<Episode> episodeList = new ArrayList<>();
                        Elements playtables = containerNode.select("li");
                        for (Element e : playtables) {
                            e = e.selectFirst("a");
                            Episode episode = new Episode();
                            episode.setLink(Api.pfUrl + e.attr("href"));
                            boolean isSelect = episode.getLink().equals(key);
                            if (isSelect) {
                                episode.setSelect(isSelect);
                            }

                            episode.setName(e.text());
                            episodeList.add(episode);

                        }
                        episodes.add(episodeList);

                    }

                    detail.setEpisodes(episodes);
                    //设置线路选择

                    Element linesNode = document.selectFirst("div.playListsPath");
                    // A missing div.playListsPath leaves linesNode null, and this select throws.
                    Elements lines1 = linesNode.select("a");
                    List<String> lines = new ArrayList<>();
                    for (Element link : lines1) {
                        // Both replace calls strip every match, so "location='/v/3-1.html'"
                        // becomes "/v/3-1.html" and is joined to Api.pfUrl. An anchor without
                        // onclick gives "" and adds Api.pfUrl alone.
                        String line = link.attr("onclick")
                                .replace("location='", "")
                                .replace("'", "");
                        line = Api.pfUrl + line;
                        lines.add(line);
                    }
                    detail.setLines(lines);
                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Reads the same layout as parseTabContentLists, with links Api.yhdmUrl + href.
     */
    private Observable<PlayDetail> parseMyuiList(String key) {
        return HtmlClient.get(key).flatMap
                ((Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setPlayLink(key);

                    Element containerNode = document.selectFirst("div.tab-content");

                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(containerNode)) {
                        int i = 0;
                        // i counts every ul.myui-content__list, so defaultLine is the 0-based
                        // position of the list that holds the key.
                        for (Element playlist : containerNode.select("ul.myui-content__list")) {
                            List<Episode> episodeList = new ArrayList<>();
                            Elements playtables = playlist.select("li");
                            for (Element e : playtables) {
                                e = e.selectFirst("a");
                                Episode episode = new Episode();
                                episode.setLink(Api.yhdmUrl + e.attr("href"));
                                boolean isSelect = episode.getLink().equals(key);

                                if (isSelect) {
                                    episode.setSelect(isSelect);
                                    detail.setDefaultLine(i);
                                }

                                episode.setName(e.text());
                                episodeList.add(episode);

                            }
                            i++;
                            episodes.add(episodeList);
                        }


                    }

                    detail.setEpisodes(episodes);


                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }

    /**
     * Works in two steps. The first flatMap swaps in the target page when the first script
     * performs a location redirect. The second reads the resulting Document like parseMyuiList,
     * with links Api.hoUrl + href. Only one hop is followed.
     */
    private Observable<PlayDetail> parseRedirect(String key) {
        return HtmlClient.get(key).flatMap
                ((Function<Document, ObservableSource<Document>>) document -> {
                    // Only the page's first script is inspected. A page with no script leaves
                    // scriptNode null, and text() throws.
                    Element scriptNode = document.selectFirst("script");
                    String scriptTxt= scriptNode.text();
                    LogUtils.debugInfo("scriptTxt:"+scriptTxt);
                    //脚本跳转时请求跳转后的页面
                    if(scriptTxt.contains("window.location.href =")){
                        // The text around the URL is removed by plain replacement, so
                        // `window.location.href ="/play/5.html"; ` becomes "/play/5.html", which
                        // is then joined to Api.hoUrl. Any other script text stays in the result.
                        String newUrl=scriptTxt.replace("window.location.href =\"","").replace("\"; ","") ;
                        return HtmlClient.get(Api.hoUrl+newUrl);
                    }
                    return Observable.just(document);
                }).flatMap((Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    // playLink and selection use the original key, not the redirected URL. An
                    // episode is selected only when Api.hoUrl + href equals the requested key.
                    detail.setPlayLink(key);

                    Element containerNode = document.selectFirst("div.tab-content");

                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(containerNode)) {
                        int i = 0;
                        for (Element playlist : containerNode.select("ul.myui-content__list")) {
                            List<Episode> episodeList = new ArrayList<>();
                            Elements playtables = playlist.select("li");
                            for (Element e : playtables) {
                                e = e.selectFirst("a");
                                Episode episode = new Episode();
                                episode.setLink(Api.hoUrl + e.attr("href"));
                                boolean isSelect = episode.getLink().equals(key);

                                if (isSelect) {
                                    episode.setSelect(isSelect);
                                    detail.setDefaultLine(i);
                                }

                                episode.setName(e.text());
                                episodeList.add(episode);

                            }
                            i++;
                            episodes.add(episodeList);
                        }


                    }

                    detail.setEpisodes(episodes);


                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }
    /**
     * Builds one list per div.module-play-list with links Api.mtUrl + href. defaultLine i counts
     * every block, empty ones included.
     */
    private Observable<PlayDetail> parseModulePlayList(String key) {
        return HtmlClient.get(key).flatMap
                ((Function<Document, ObservableSource<PlayDetail>>) document -> {
                    PlayDetail detail = new PlayDetail();
                    detail.setPlayLink(key);

                    // Elements extends ArrayList<Element>, so the select result can be held in
                    // this type.
                    ArrayList<Element> containerNodes = document.select("div.module-play-list");
                    List<List<Episode>> episodes = new ArrayList<>();
                    if (StringUtils.isNotEmpty(containerNodes)) {
                        int i = 0;
                        for (Element containerNode : containerNodes) {
                            List<Episode> episodeList = new ArrayList<>();
                            // Anchors are taken directly rather than through li, so every a in the
                            // content block becomes an episode.
                            Elements playtables = containerNode.select("div.module-play-list-content").select("a");
                            for (Element e : playtables) {
                                Episode episode = new Episode();
                                episode.setLink(Api.mtUrl + e.attr("href"));
                                boolean isSelect = episode.getLink().equals(key);

                                if (isSelect) {
                                    episode.setSelect(isSelect);
                                    detail.setDefaultLine(i);
                                }

                                episode.setName(e.text());
                                episodeList.add(episode);

                            }
                            i++;
                            episodes.add(episodeList);
                        }


                    }

                    detail.setEpisodes(episodes);

                    return Observable.just(detail);
                }).timeout(5, TimeUnit.SECONDS)//设置超时时间
                .retryWhen(new RetryHandler(1, 1));
    }
}
