/*
 * Supplies filter option lists and paged anime listings for a category screen, choosing among
 * three sources by a type label. The label strings from getType act as keys: every other method
 * compares them with equals, and any other value, "备用" included, falls through to the last branch.
 * getAnimeList builds an Observable of PageResult, either by scraping HTML pages with jsoup
 * through HtmlClient or by calling Retrofit services obtained from the injected repository
 * manager. For the "默认" source, a failed or slow HTML scrape is replaced by a JSON catalog
 * request. The option methods build a new list on each call, and the model keeps no other state.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.DynamicUrlApi;
import info.quanovan.funemo.core.model.api.pay.RecommendApi;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.RankingItem;
import info.quanovan.funemo.core.model.entity.video.CatalogResponse;
import info.quanovan.funemo.mvp.contract.CommonModel;
import info.quanovan.funemo.util.HtmlClient;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AnimeCategoryModel extends BaseModel implements CommonModel {

    /**
     * Injected via javax.inject; the manager passed to super becomes the inherited
     * mRepositoryManager that fetchCatalog and fetchRanking use to obtain Retrofit services.
     */
    @Inject
    public AnimeCategoryModel(IRepositoryManager manager) {
        super(manager);
    }

    @Override
    public List<String> getType() {
        // Double-brace initialization creates an anonymous ArrayList subclass on each call, so
        // callers get a fresh mutable list. The order here is the order the labels are offered.
        return new ArrayList<String>() {{
            add("默认");
            add("备用");
            add("备用2");
        }};
    }

    @Override
    public List<String> getYears(String type) {
        // The "备用2" list ends at "02", while the fallback list below also has "01" and "00". Keep
        // the two apart if either source changes.
        if ("备用2".equals(type)) {
            return new ArrayList<String>() {{
                add("全部");
                add("2023");
                add("2022");
                add("2021");
                add("2020");
                add("19");
                add("18");
                add("17");
                add("16");
                add("15");
                add("14");
                add("13");
                add("12");
                add("11");
                add("10");
                add("09");
                add("08");
                add("07");
                add("06");
                add("05");
                add("04");
                add("03");
                add("02");
            }};
        } else if ("默认".equals(type)) {
            // For "默认" the year filter becomes four month labels, 1, 4, 7 and 10, plus "全部".
            return new ArrayList<String>() {{
                add("全部");
                add("1月");
                add("4月");
                add("7月");
                add("10月");
            }};
        }
        // Reached for "备用", for any unknown label and for null, because equals on a string literal
        // never throws.
        return new ArrayList<String>() {{
            add("全部");
            add("2023");
            add("2022");
            add("2021");
            add("2020");
            add("19");
            add("18");
            add("17");
            add("16");
            add("15");
            add("14");
            add("13");
            add("12");
            add("11");
            add("10");
            add("09");
            add("08");
            add("07");
            add("06");
            add("05");
            add("04");
            add("03");
            add("02");
            add("01");
            add("00");
        }};
    }

    /**
     * The result depends on type and genre; genre is either a path appended to a site URL or, for
     * "默认", a "#"-joined pair. The genre checks run before any type check, so the ranking shortcut
     * applies to every source.
     */
    @Override
    public Observable<PageResult<AnimeItem>> getAnimeList(String type, String genre, int page) {
        // "后宫" is tested first, so a genre containing both "后宫" and "无修" is served from the
        // AGE_HOUGONG ranking.
        if (StringUtils.isNotEmpty(genre) && genre.contains("后宫")) {
            return fetchRanking("AGE_HOUGONG");
        }
        if (StringUtils.isNotEmpty(genre) && genre.contains("无修")) {
            return fetchRanking("EDD_WUXIU");
        }

        if ("备用2".equals(type)) {
            // Nothing is fetched until the returned Observable is subscribed. Parsing runs inside
            // flatMap, so any exception thrown here reaches the subscriber as an onError, and this
            // branch has no fallback.
            return HtmlClient.get(Api.siteTwoUrl + genre).flatMap(document -> {
                PageResult<AnimeItem> pageResult = new PageResult<>();
                List<AnimeItem> animeItems = new ArrayList<>();
                // selectFirst returns null when the list is absent, so a changed page layout ends
                // the stream with an error instead of an empty result.
                Element listElement = document.selectFirst("ul.myui-vodlist");
                Elements elements = listElement.select("a.myui-vodlist__thumb");
                for (Element element : elements) {
                    AnimeItem animeItem = new AnimeItem();
                    String animeLink = element.attr("href");
                    // Links are made absolute by plain concatenation with siteTwoUrl, while images
                    // go through UrlUtils.resolve. Hrefs are therefore expected to be
                    // root-relative paths.
                    animeItem.setLink(Api.siteTwoUrl + animeLink);
                    String animeTitle = element.attr("title");
                    animeItem.setTitle(animeTitle);
                    Element timeElement = element.selectFirst("span.pic-text");
                    // The badge is optional here; without it the item's update text is simply left
                    // unset.
                    if (StringUtils.isNotEmpty(timeElement)) {
                        String timeText = timeElement.text();
                        animeItem.setUpdate(timeText);
                    }
                    String src = element.attr("data-original");
                    String imgUrl = UrlUtils.resolve(Api.siteTwoUrl, src);
                    animeItem.setImg(imgUrl);
                    animeItems.add(animeItem);
                }
                pageResult.setResults(animeItems);
                try {
                    // The mobile pager text is read as "current/total". For example, "3/10" splits
                    // into "3" and "10", so hasMore is true, and "10/10" gives false.
                    String pageInfo = document.selectFirst("ul.myui-page").selectFirst("li.visible-xs").text();
                    if (StringUtils.isNotEmpty(pageInfo)) {
                        String[] split = pageInfo.split("/");
                        pageResult.setHasMore(!split[0].equals(split[1]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(pageResult);
            });
        } else if ("默认".equals(type)) {
            // genre holds the catalog page path and the API query, separated by '#'
            String[] urls = genre.split("#");
            // urls[0] selects the HTML catalog page, and urls[1] is used only by the fallback.
            // genre must therefore be non-null here, and it must contain a "#" for the fallback to
            // have a query.
            return HtmlClient.get(Api.agemysUrl + "/catalog/" + urls[0]).flatMap(document -> {
                PageResult<AnimeItem> pageResult = new PageResult<>();
                List<AnimeItem> animeItems = new ArrayList<>();
                Element listElement = document.selectFirst("div#cata_video_list");
                Elements elements = listElement.select("div.cata_video_item");
                for (Element element : elements) {
                    Element aElement = element.selectFirst("a");
                    AnimeItem animeItem = new AnimeItem();
                    String animeLink = aElement.attr("href");
                    // Only a leading plain "http:" scheme is changed to "https:", so links that
                    // already use https are kept as they are.
                    animeItem.setLink(animeLink.replaceFirst("^http:", "https:"));
                    animeItem.setTitle(aElement.attr("title"));
                    // No null check on the status span or the img below. A missing element raises
                    // an error, which the onErrorResumeNext further down turns into the catalog
                    // fallback.
                    String updateInfo = element.selectFirst("span.video_play_status").text();
                    animeItem.setUpdate(updateInfo);
                    Element imgElement = aElement.selectFirst("img");
                    String src = imgElement.attr("data-original");
                    String imgUrl = UrlUtils.resolve(Api.agemysUrl, src);
                    animeItem.setImg(imgUrl);
                    animeItems.add(animeItem);
                }
                pageResult.setResults(animeItems);
                // hasMore follows the StringUtils check on the parsed list, so any page that
                // yielded items is assumed to have a successor.
                pageResult.setHasMore(StringUtils.isNotEmpty(animeItems));
                return Observable.just(pageResult);
            }).timeout(5, TimeUnit.SECONDS).onErrorResumeNext(throwable -> {
                throwable.printStackTrace();
                // With a genre that has no "#", urls has length 1 and this index throws inside the
                // resume function, so the stream ends with that error.
                return fetchCatalog(urls[1]);
            });
        } else {
            // Serves "备用" and every unrecognised type. As in the other HTML branches, hrefs are
            // prefixed with thirdSiteUrl and images are resolved against it.
            return HtmlClient.get(Api.thirdSiteUrl + genre).flatMap(document -> {
                PageResult<AnimeItem> pageResult = new PageResult<>();
                List<AnimeItem> animeItems = new ArrayList<>();
                Element listElement = document.selectFirst("div.module-items");
                Elements elements = listElement.select("a.module-item");
                for (Element element : elements) {
                    AnimeItem animeItem = new AnimeItem();
                    String animeLink = element.attr("href");
                    animeItem.setLink(Api.thirdSiteUrl + animeLink);
                    String animeTitle = element.attr("title");
                    animeItem.setTitle(animeTitle);
                    // Unlike the "备用2" branch, the note and img elements are not null-checked, so
                    // one malformed card fails the whole page.
                    Element timeElement = element.selectFirst("div.module-item-note");
                    String timeText = timeElement.text();
                    animeItem.setUpdate(timeText);
                    Element imgElement = element.selectFirst("img");
                    String src = imgElement.attr("data-original");
                    String imgUrl = UrlUtils.resolve(Api.thirdSiteUrl, src);
                    animeItem.setImg(imgUrl);
                    animeItems.add(animeItem);
                }
                pageResult.setResults(animeItems);
                pageResult.setHasMore(StringUtils.isNotEmpty(animeItems));
                return Observable.just(pageResult);
            });
        }
    }

    @Override
    public List<String> getGenres(String type) {
        if ("备用2".equals(type)) {
            return new ArrayList<String>() {{
                add("日本");
                add("国产");
                add("欧美");
                add("电影");
            }};
        } else if ("默认".equals(type)) {
            return new ArrayList<String>() {{
                add("全部");
                add("搞笑");
                add("运动");
                add("励志");
                add("热血");
                add("战斗");
                add("竞技");
                add("校园");
                add("青春");
                add("爱情");
                add("冒险");
                add("后宫");
                add("百合");
                add("治愈");
                add("萝莉");
                add("魔法");
                add("悬疑");
                add("推理");
                add("奇幻");
                add("科幻");
                add("游戏");
                add("神魔");
                add("恐怖");
                add("血腥");
                add("机战");
                add("犯罪");
                add("剧情");
                add("伪娘");
                add("耽美");
                add("歌舞");
                add("美少女");
                add("轻小说");
                add("吸血鬼");
                add("女性向");
                add("泡面番");
                add("无修");
            }};
        } else {
            return new ArrayList<String>() {{
                add("全部");
                add("热血");
                add("科幻");
                add("推理");
                add("搞笑");
                add("冒险");
                add("后宫");
                add("校园");
                add("动作");
                add("机战");
                add("运动");
                add("战争");
                add("励志");
                add("其他");
                add("无修");
            }};
        }
    }

    @Override
    public List<String> getRegions(String type) {
        if ("备用2".equals(type)) {
            return new ArrayList<String>() {{
                add("全部");
                add("A");
                add("B");
                add("C");
                add("D");
                add("E");
                add("F");
                add("G");
                add("H");
                add("I");
                add("J");
                add("K");
                add("L");
                add("M");
                add("N");
                add("O");
                add("P");
                add("Q");
                add("R");
                add("S");
                add("T");
                add("U");
                add("V");
                add("W");
                add("X");
                add("Y");
                add("Z");
            }};
        } else if ("默认".equals(type)) {
            return new ArrayList<String>() {{
                add("全部");
                add("2023");
                add("2022");
                add("2021");
                add("2020");
                add("19");
                add("18");
                add("17");
                add("16");
                add("15");
                add("14");
                add("13");
                add("12");
                add("11");
                add("10");
                add("09");
                add("08");
                add("07");
                add("06");
                add("05");
                add("04");
                add("03");
                add("02");
                add("01");
                add("2000以前");
            }};
        } else {
            return new ArrayList<String>() {{
                add("全部");
                add("日语");
                add("国语");
                add("英语");
            }};
        }
    }

    /**
     * The query is appended after "/catalog?" on siteUrl, so it must already be URL-encoded
     * key=value text.
     */
    private Observable<PageResult<AnimeItem>> fetchCatalog(String url) {
        return mRepositoryManager.obtainRetrofitService(DynamicUrlApi.class)
                .catalog(Api.siteUrl + "/catalog?" + url)
                .flatMap(catalogResponse -> {
                    PageResult<AnimeItem> pageResult = new PageResult<>();
                    List<AnimeItem> animeItems = new ArrayList<>();
                    // When the response carries no videos, an empty list is returned with hasMore
                    // false, not an error.
                    if (StringUtils.isNotEmpty(catalogResponse.getVideos())) {
                        for (CatalogResponse.CatalogVideo video : catalogResponse.getVideos()) {
                            AnimeItem item = new AnimeItem();
                            // Covers resolve against agemysUrl, while detail links are built under
                            // siteUrl from the video id. For example, id 123 becomes siteUrl +
                            // "/detail/123".
                            item.setImg(UrlUtils.resolve(Api.agemysUrl, video.getCover()));
                            item.setTitle(video.getName());
                            item.setLink(Api.siteUrl + "/detail/" + video.getId());
                            item.setUpdate(video.getUptodate());
                            animeItems.add(item);
                        }
                    }
                    pageResult.setResults(animeItems);
                    // More pages are reported only when this page returned at least 10 videos. For
                    // example, 10 gives true and 9 gives false.
                    pageResult.setHasMore(animeItems.size() >= 10);
                    return Observable.just(pageResult);
                });
    }

    private Observable<PageResult<AnimeItem>> fetchRanking(String type) {
        // The ranking key is passed straight to RecommendApi.ranking. The response is a list of
        // RankingItem that is mapped one to one, with no URL resolving of cover or link.
        return mRepositoryManager.obtainRetrofitService(RecommendApi.class).ranking(type)
                .flatMap(rankingItems -> {
                    PageResult<AnimeItem> pageResult = new PageResult<>();
                    // Rankings are served as a single page, so a caller that respects hasMore
                    // never asks for a second one.
                    pageResult.setHasMore(false);
                    List<AnimeItem> animeItems = new ArrayList<>();
                    for (RankingItem rankingItem : rankingItems) {
                        AnimeItem animeItem = new AnimeItem();
                        animeItem.setImg(rankingItem.getCover());
                        animeItem.setTitle(rankingItem.getTitle());
                        animeItem.setLink(rankingItem.getUrl());
                        animeItem.setUpdate(rankingItem.getStatus());
                        animeItems.add(animeItem);
                    }
                    pageResult.setResults(animeItems);
                    return Observable.just(pageResult);
                });
    }

}
