/*
 * Produces PlayDetail streams for a play URL, along with comment loading and history posting
 * through UserApi. parsePlayDetail tells two page layouts apart by URL prefix and turns each list
 * of episode links into one line. It marks the episode that matches the requested URL and records
 * that line's index as the default line.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.PlayApi;
import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.mvp.contract.IPlayDetailModel;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.retry.RetryHandler;
import info.quanovan.funemo.util.UrlUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.Jsoup;

/**
 * Builds a PlayDetail. When fetched HTML is given it parses that HTML; otherwise it asks
 * PlayApi.
 */
public class NewPlayDetailModel extends BaseModel implements IPlayDetailModel {

    @Inject
    public NewPlayDetailModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Parsing runs synchronously before Observable.just wraps the result; when it is called from
     * getPlayDetail's flatMap, an exception such as an li with no a element becomes a stream error
     * that reaches the retry handler.
     */
    public Observable<PlayDetail> parsePlayDetail(String url, Document document) {
        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);
        // Book and read pages take their episode list from div#main0 and prefix each href with
        // UrlUtils.getHost(url); if that div is missing, episodes are never set.
        if (url.startsWith(Api.BOOK_PREFIX) || url.startsWith(Api.READ_PREFIX)) {
            String baseUrl = UrlUtils.getHost(url);

            if (document.selectFirst("div#main0") != null) {
                org.jsoup.select.Elements lines = document.selectFirst("div#main0").select("ul");
                List<List<Episode>> linesList = new ArrayList<>();
                // Incremented only for ul elements that have li items, because empty ones hit
                // continue first, so it stays equal to the index in linesList: with uls [empty, 3
                // items, 2 items] the kept lines are indexed 0 and 1.
                int defaultLine = 0;
                for (int i = 0; i < lines.size(); i++) {
                    if (StringUtils.isEmpty(lines.get(i).select("li"))) {
                        continue;
                    }
                    List<Episode> episodes = new ArrayList<>();
                    for (Element e : lines.get(i).select("li")) {
                        Element a = e.selectFirst("a");
                        Episode episode = new Episode();
                        episode.setLink(baseUrl+a.attr("href"));
                        // Exact string equality: an episode is selected only when host plus href
                        // rebuilds the requested URL character for character.
                        boolean select = episode.getLink().equals(url);
                        if (select) {
                            playDetail.setDefaultLine(defaultLine);
                        }
                        episode.setSelect(select);
                        episode.setName(a.text());
                        // Duplicates, as judged by Episode.equals, are dropped, and the first
                        // occurrence is kept.
                        if (!episodes.contains(episode)) {
                            episodes.add(episode);
                        }
                    }
                    defaultLine++;
                    linesList.add(episodes);
                }
                playDetail.setEpisodes(linesList);
            }
        } else {
            // Relative hrefs are resolved against the URL's directory: for example, x/y/z.html
            // gives the base x/y/.
            String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
            List<List<Episode>> linesList = new ArrayList<>();
            int defaultLine = 0;
            if (document.selectFirst("div#stab_1_71") != null) {
                org.jsoup.select.Elements lines = document.selectFirst("div#stab_1_71").select("ul");
                for (Element line : lines) {
                    List<Episode> episodes = new ArrayList<>();
                    for (Element e : line.select("li")) {
                        Episode episode = new Episode();
                        // Placeholder "..." items are skipped before their anchor is read.
                        if ("...".equals(e.text())) {
                            continue;
                        }
                        String eUrl;
                        if (e.selectFirst("a").attr("href").startsWith("http")) {
                            eUrl = e.selectFirst("a").attr("href");
                        } else {
                            eUrl = baseUrl + e.selectFirst("a").attr("href");
                        }
                        // Substring match, so the requested URL selects any episode link that
                        // contains it, not only one that equals it.
                        boolean selected = eUrl.contains(url);
                        // 不带参数的链接只在第一条线路中标记为选中
                        if (selected && !url.contains("?") && defaultLine != 0) {
                            episode.setSelect(false);
                        } else {
                            episode.setSelect(selected);
                        }
                        // A later match overwrites the default line, so the index kept is that of
                        // the last line holding a selected episode.
                        if (episode.isSelect()) {
                            playDetail.setDefaultLine(defaultLine);
                        }
                        episode.setName(e.selectFirst("a").text());
                        episode.setLink(eUrl);
                        episodes.add(episode);
                    }
                    // Lines with no episodes are neither counted nor added, and each kept line is
                    // reversed, so episodes appear in the opposite order to the page.
                    if (StringUtils.isNotEmpty(episodes)) {
                        defaultLine++;
                        Collections.reverse(episodes);
                        linesList.add(episodes);
                    }
                }
            }
            // Only this layout clears lines; the book and read branch leaves it as it was.
            playDetail.setLines(null);
            playDetail.setEpisodes(linesList);
        }
        return Observable.just(playDetail);
    }

    @Override
    public Observable<PlayDetail> getPlayDetail(String playUrl, String html) {
        // A non-empty html is parsed locally, with a 5 second timeout and retries driven by
        // RetryHandler(2, 1). Otherwise PlayApi is queried.
        if (StringUtils.isNotEmpty(html)) {
            // Because the source is just(html), each retry resubscribes and parses the same string
            // again, and the 5 second timeout applies to each attempt.
            return Observable.just(html)
                    .flatMap(h -> this.parsePlayDetail(playUrl, Jsoup.parse(h)))
                    .timeout(5, TimeUnit.SECONDS)
                    .retryWhen(new RetryHandler(2, 1));
        } else {
            // The PlayApi Observable is returned with only RetryHandler(1, 1) added, and no
            // parsing happens on this side.
            return mRepositoryManager.obtainRetrofitService(PlayApi.class)
                    .animePlay(playUrl)
                    .retryWhen(new RetryHandler(1, 1));
        }
    }


    @Override
    public Observable<List<Comment>> getComments(String playUrl, String playSource) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class)
                .comments(playUrl, playSource);
    }

    @Override
    public Observable<ActionResult> addHistory(String playUrl, String playSource, String name, String image, String content) {
        // The history record is posted only after UserCache emits a user, whose uid is sent with it.
        return UserCache.fetchUser().flatMap(u -> mRepositoryManager.obtainRetrofitService(UserApi.class)
                .addHistory(u.getUid(), playUrl, playSource, name, image, content));
    }
}
