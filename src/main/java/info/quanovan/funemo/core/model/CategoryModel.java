/*
 * Builds category listing requests for a filter screen and turns the fetched pages into PageResult
 * lists of AnimeItem. requestPage picks a source by type: a show-page URL for 日剧 and 日影, a PHP
 * sort endpoint for the other types, or a fixed ranking list through getFixedList for two special
 * filter combinations. The getType, getYears, getSubTypes and getAreas lists supply the labels
 * that come back in, and typeCode and areaCode turn those labels into endpoint codes, so the order
 * of the sub-type lists fixes the codes sent. Page numbers arrive zero-based and are sent
 * one-based.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.RecommendApi;
import info.quanovan.funemo.core.model.entity.RankingItem;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.mvp.contract.FilterView;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.HtmlClient;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jsoup.nodes.Element;

/**
 * 分类视频查询
 */
public class CategoryModel extends BaseModel implements FilterView {

    /**
     * Injected constructor; the manager handed to BaseModel is what getFixedList uses to obtain
     * the Retrofit ranking service.
     */
    @Inject
    public CategoryModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Maps a sub-type label to the sort endpoint's class code from its position in
     * getSubTypes(type); empty or 全部 gives "0". For 剧集 the code is index plus 18, so 言情 at index 2
     * gives "20"; for 电影 it is the index itself, so 悲剧 gives "2". A label missing from the list
     * has index -1 and yields "17" for 剧集 and "-1" for 电影.
     */
    private String typeCode(String type, String sub) {
        if (StringUtils.isEmpty(sub) || "全部".equals(sub))
            return "0";
        String ret = "0";
        if ("剧集".equals(type)) {
            ret = getSubTypes(type).indexOf(sub) + 18 + "";
        } else if ("电影".equals(type)) {
            ret = getSubTypes(type).indexOf(sub) + "";
        } else if ("动漫".equals(type)) {
            if ("BD无修".equals(type)) {
                return type;
            }
            // 动漫 indices map to a fixed table of codes with gaps, e.g. 后宫 at index 9 gives "81";
            // index -1 or anything above 26 keeps "0".
            switch (getSubTypes(type).indexOf(sub)) {
                case 1:
                    ret = "71";
                    break;
                case 2:
                    ret = "72";
                    break;
                case 3:
                    ret = "73";
                    break;
                case 4:
                    ret = "74";
                    break;
                case 5:
                    ret = "75";
                    break;
                case 6:
                    ret = "76";
                    break;
                case 7:
                    ret = "78";
                    break;
                case 8:
                    ret = "80";
                    break;
                case 9:
                    ret = "81";
                    break;
                case 10:
                    ret = "82";
                    break;
                case 11:
                    ret = "84";
                    break;
                case 12:
                    ret = "85";
                    break;
                case 13:
                    ret = "86";
                    break;
                case 14:
                    ret = "88";
                    break;
                case 15:
                    ret = "89";
                    break;
                case 16:
                    ret = "90";
                    break;
                case 17:
                    ret = "91";
                    break;
                case 18:
                    ret = "94";
                    break;
                case 19:
                    ret = "95";
                    break;
                case 20:
                    ret = "101";
                    break;
                case 21:
                    ret = "102";
                    break;
                case 22:
                    ret = "103";
                    break;
                case 23:
                    ret = "105";
                    break;
                case 24:
                    ret = "107";
                    break;
                case 25:
                    ret = "108";
                    break;
                case 26:
                    ret = "109";
                    break;
            }
        }
        return ret;
    }

    /**
     * Turns an area label into the endpoint's area slug; several labels share a slug, e.g. 日剧 and
     * 日本 both give "japan". Empty or 全部 gives "all", and a label with no mapping is returned
     * unchanged.
     */
    private String areaCode(String area) {
        if (StringUtils.isEmpty(area) || area.equals("全部"))
            area = "all";
        else if (area.equals("日本") || area.equals("日剧"))
            area = "japan";
        else if (area.equals("国产"))
            area = "china";
        else if (area.equals("港剧") || area.equals("香港"))
            area = "hk";
        else if (area.equals("台剧"))
            area = "tw";
        else if (area.equals("美剧") || area.equals("美国"))
            area = "american";
        else if (area.equals("韩剧") || area.equals("韩国"))
            area = "korea";
        else if (area.equals("泰剧") || area.equals("泰国"))
            area = "thailand";
        else if (area.equals("英国"))
            area = "england";

        return area;
    }

    /**
     * Fetches a named ranking list from RecommendApi and copies each RankingItem's cover, title,
     * url and status into an AnimeItem. hasMore is set to false, so the list is shown as a single
     * page.
     */
    private Observable<PageResult<AnimeItem>> getFixedList(String url) {
        return mRepositoryManager.obtainRetrofitService(RecommendApi.class).ranking(url)
            .flatMap(list -> {
                PageResult<AnimeItem> pageResult = new PageResult<AnimeItem>();
                pageResult.setHasMore(false);
                List<AnimeItem> res = new ArrayList<>();
                for (RankingItem item : list) {
                    AnimeItem animeItem = new AnimeItem();
                    animeItem.setImg(item.getCover());
                    animeItem.setTitle(item.getTitle());
                    animeItem.setLink(item.getUrl());
                    animeItem.setUpdate(item.getStatus());
                    res.add(animeItem);
                }
                pageResult.setResults(res);
                return Observable.just(pageResult);
            });
    }

    /**
     * Builds the request URL for one page of results and parses the returned HTML. page is
     * zero-based; other is a query string appended only on the list-catid path and is empty except
     * when a check page asks for a retry.
     */
    public Observable<PageResult<AnimeItem>> requestPage(String type, String sub,
        String year, String area,
        int page, String other) {

        // The sites number pages from 1, so page 0 requests page 1.
        int nextPage = page + 1;


        // A sub-type of BD无修 is served from the fixed ranking list whatever the type.
        if ("BD无修".equals(sub)) {
            return getFixedList("EDD_WUXIU");
        }

        // Example: type 日剧, sub 古装, year 19, page 0 builds showUrl +
        // "/show/15-日本--古装-----1---2019.html"; 日影 uses 1 in place of 15, and 全部 or an empty sub
        // leaves its slot empty.
        if ("日剧".equals(type) || "日影".equals(type)) {
            String url = Api.showUrl + "/show/";
            url += "日剧".equals(type)?"15":"1";
            url += "-日本--";
            if (StringUtils.isNotEmpty(sub) && !sub.equals("全部"))
                url += sub;

            url += "-----";
            url += nextPage;
            url += "---";


            // year must not be null here since its length is read. Two-character years get a 20
            // prefix, 更早 becomes 2003, and four-digit years pass through.
            if ("全部".equals(year)) {
                url += ".html";
            } else if (year.length() <=2 && !"更早".equals(year)) {
                url += "20" + year + ".html";
            } else if ("更早".equals(year)){
                url += "2003.html";
            } else {
                url += year + ".html";
            }

            return HtmlClient.get(url).flatMap(document -> {
                PageResult<AnimeItem> pageResult = new PageResult();
                List<AnimeItem> results = new ArrayList<>();

                // A page with no ul.stui-vodlist gives an empty result that stops paging.
                Element main = document.selectFirst("ul.stui-vodlist");

                if (main == null) {
                    pageResult.setResults(results);
                    pageResult.setHasMore(false);
                    return Observable.just(pageResult);
                }

                List<Element> li = main.select("div.stui-vodlist__box");
                for (Element item : li) {
                    AnimeItem animeItem = new AnimeItem();

                    Element a = item.selectFirst("a");

                    // The poster comes from the data-original attribute and is resolved against
                    // showUrl.
                    String poster = a.attr("data-original");

                    poster = UrlUtils.resolve(Api.showUrl, poster);
                    animeItem.setImg(poster);
                    // The link is showUrl with the href appended as is, unlike the poster.
                    animeItem.setLink(Api.showUrl + a.attr("href"));
                    animeItem.setTitle(a.attr("title"));

                    Element sp = a.selectFirst("span.pic-text");
                    if (sp != null) {
                        animeItem.setUpdate(sp.text());
                    }

                    results.add(animeItem);
                }
                pageResult.setResults(results);

                // hasMore follows whether this page produced any item, so paging stops at the
                // first empty page.
                pageResult.setHasMore(StringUtils.isNotEmpty(results));
                return Observable.just(pageResult);
            });
        }

        // Builds a list-catid URL on listUrl: catid 13 when isJday, otherwise 7, then an optional
        // -leixing- index, a -year- segment, -page- only past page 1, and finally .html plus
        // other.
        if ("日剧".equals(type) || "日剧".equals(type) ) {
            String url = Api.listUrl + "/v_all/";

            boolean isJday = "日影".equals(type);

            if(isJday)
                url += "list-catid-13";
            else
                url += "list-catid-7";


            // The sub-type goes in as its index in getSubTypes(type), so 全部 sends -leixing-0 and
            // an unknown label -1.
            if(StringUtils.isNotEmpty(sub))
                url += "-leixing-" + getSubTypes(type).indexOf(sub);

            // Same year rules as the show path: 19 gives -year-2019, 更早 gives -year-2003, and 全部
            // adds nothing.
            if(!"全部".equals(year)){
                if(year.length() <= 2 && !"更早".equals(year)){
                    url += "-year-20" + year;
                } else if ("更早".equals(year)){
                    url += "-year-2003";
                } else {
                    url += "-year-" + year;
                }
            }

            // Page 1 is the bare list URL; later pages add -page-N.
            if(nextPage > 1)
                url += "-page-" + nextPage;



            url += ".html" + other;


LogUtils.debugInfo("request url:" + url);

            return HtmlClient.get(url).flatMap(document -> {

                String title = document.selectFirst("title").text();
                // the check page carries in its script the query string to request again with
                if ("检测中".equals(title)){
                    // The query is cut from the first ? up to the first "; in the script tag's
                    // HTML, and the same page is requested again with it appended after .html;
                    // substring throws if either marker is missing.
                    Element script = document.selectFirst("script");
                    if (script != null) {
                        String opt = script.toString().substring(script.toString().indexOf("?"), script.toString().indexOf("\";"));
                        return requestPage(type, sub, year, area, page, opt);
                    }
                }
                PageResult<AnimeItem> pageResult = new PageResult();
                List<AnimeItem> results = new ArrayList<>();

                Element main = document.selectFirst("ul.m-list");
                if (main == null) {
                    pageResult.setResults(results);
                    pageResult.setHasMore(false);
                    return Observable.just(pageResult);
                }

                // Each li's first anchor supplies link and title, and its inner div's
                // data-original the poster; relative posters get listUrl prefixed.
                List<Element> li = main.select("li");
                for (Element item : li) {
                    AnimeItem animeItem = new AnimeItem();

                    Element a = item.selectFirst("a");

                    animeItem.setLink(Api.listUrl + a.attr("href"));
                    animeItem.setTitle(a.attr("title"));

                    Element div = a.selectFirst("div");
                    String poster = div.attr("data-original");
                    if (!poster.startsWith("http")) {
                        poster = Api.listUrl + poster;
                    }
                    animeItem.setImg(poster);

                    results.add(animeItem);
                }
                pageResult.setResults(results);

                // hasMore is true when the last pager item still has an href; with no pager items
                // hasMore is left as PageResult's default.
                Element navigation = document.selectFirst("div.navigation");
                List<Element> navList = navigation.select("li");
                if (StringUtils.isNotEmpty(navList)) {
                    Element lastPage = navList.get(navList.size() - 1);
                    boolean hasMore = StringUtils.isNotEmpty(lastPage.selectFirst("a").attr("href"));
                    pageResult.setHasMore(hasMore);
                }
                return Observable.just(pageResult);
            });
        }

        // Example: 电影, sub 动作 (index 4), year 全部, area 美国, page 0 gives baseUrl +
        // "/getsortdata_all_z.php?action=mov&year=0&area=american&class=4&page=1". Types other
        // than the three known fall back to action=tv.
        String url = Api.baseUrl + "/getsortdata_all_z.php";

        if ("剧集".equals(type)) {
            url += "?action=tv";
        } else if ("电影".equals(type)) {
            url += "?action=mov";
        } else if ("动漫".equals(type)) {
            url += "?action=acg";
        } else {
            url += "?action=tv";
        }

        // Year codes: empty or 全部 gives 0, 更早 gives 2000 rather than the 2003 used on the other
        // paths, two-character years get 20 prefixed, and anything else is sent as is.
        String yearCode = year;
        if (StringUtils.isEmpty(year) || "全部".equals(year))
            yearCode = "0";
        else if(year.equals("更早"))
            yearCode = "2000";
        else if(year.length() <= 2)
            yearCode = "20" + year;


        // 动漫 with 后宫 (code 81), no year filter and area 全部 or 日本 is served from the fixed
        // HALI_HOUGONG ranking list.
        if (typeCode(type, sub).equals("81") && yearCode.equals("0") && (areaCode(area).equals("all") || areaCode(area).equals("japan"))) {
            return getFixedList("HALI_HOUGONG");
        }

        url += "&year=" + yearCode;
        url += "&area=" + areaCode(area);

        url += "&class=" + typeCode(type, sub);


        url += "&page=" + nextPage;

LogUtils.debugInfo("request url:" + url);

        return HtmlClient.get(url).flatMap(document -> {
            PageResult<AnimeItem> pageResult = new PageResult();
            List<Element> li = document.select("a.li-hv");
            List<AnimeItem> results = new ArrayList<>();

            // Each a.li-hv anchor is one item; hasMore is true whenever this page has any anchor,
            // so paging ends only on an empty page. Relative hrefs and image sources get baseUrl
            // prefixed.
            if (StringUtils.isEmpty(li)) {
                pageResult.setHasMore(false);
            } else {
                pageResult.setHasMore(true);
                for (Element item : li) {
                    AnimeItem animeItem = new AnimeItem();
                    if (item.attr("href").startsWith("http")) {
                        animeItem.setLink(item.attr("href"));
                    } else {
                        animeItem.setLink(Api.baseUrl + item.attr("href"));
                    }
                    animeItem.setTitle(item.selectFirst("p.name").text());
                    animeItem.setUpdate(item.selectFirst("p.bz").text());
                    String poster = item.selectFirst("img").attr("src");
                    if (!poster.startsWith("http"))
                        poster = Api.baseUrl + poster;
                    animeItem.setImg(poster);
                    results.add(animeItem);
                }
            }

            pageResult.setResults(results);
            return Observable.just(pageResult);
        });
    }

    /**
     * Entry point for the filter contract; starts with no extra query string.
     */
    @Override
    public Observable<PageResult<AnimeItem>> loadPage(String type, String sub,
        String year, String area,
        int page) {
        return requestPage(type, sub, year, area, page, "");
    }

    /**
     * Each call returns a new list built with an anonymous ArrayList subclass; the five labels are
     * the type values requestPage branches on.
     */
    @Override
    public List<String> getType() {
        return new ArrayList<String>() {{
            add("剧集");
            add("电影");
            add("动漫");
            add("日剧");
            add("日影");
        }};
    }

    /**
     * Two-digit entries are expanded to 20xx by requestPage, and 更早 becomes 2003 or 2000 depending
     * on the path; the type argument is not used.
     */
    @Override
    public List<String> getYears(String type) {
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
            add("更早");
        }};
    }

    /**
     * 全部 is always index 0, and positions matter: typeCode and the -leixing- segment send a
     * label's index, so inserting or reordering entries changes the codes requested. A type not
     * listed yields only 全部.
     */
    @Override
    public List<String> getSubTypes(String type) {

        return new ArrayList<String>() {{
            add("全部");
            if ("剧集".equals(type)) {
                add("古装");
                add("言情");
                add("武侠");
                add("偶像");
                add("家庭");
                add("青春");
                add("都市");
                add("爱情");
                add("喜剧");
                add("战争");
                add("军旅");
                add("谍战");
                add("悬疑");
                add("罪案");
                add("穿越");
                add("宫廷");
                add("历史");
                add("神话");
                add("科幻");
                add("年代");
                add("农村");
                add("商战");
                add("剧情");
                add("奇幻");
            } else if ("动漫".equals(type)) {
                add("搞笑");
                add("经典");
                add("热血");
                add("催泪");
                add("治愈");
                add("猎奇");
                add("励志");
                add("战斗");
                add("后宫");
                add("机战");
                add("恋爱");
                add("百合");
                add("科幻");
                add("奇幻");
                add("推理");
                add("校园");
                add("运动");
                add("魔法");
                add("历史");
                add("伪娘");
                add("美少女");
                add("萝莉");
                add("亲子");
                add("冒险");
                add("竞技");
                add("BD无修");
            } else if ("电影".equals(type)) {
                add("喜剧");
                add("悲剧");
                add("爱情");
                add("动作");
                add("枪战");
                add("犯罪");
                add("惊悚");
                add("恐怖");
                add("悬疑");
                add("动画");
                add("家庭");
                add("奇幻");
                add("魔幻");
                add("科幻");
                add("战争");
                add("青春");
                add("剧情");
            } else if ("日剧".equals(type) || "日影".equals(type)) {
                add("古装");
                add("战争");
                add("青春偶像");
                add("喜剧");
                add("家庭");
                add("犯罪");
                add("动作");
                add("奇幻");
                add("剧情");
                add("历史");
                add("经典");
                add("乡村");
                add("情景");
            }

        }};
    }

    /**
     * Labels here are the inputs areaCode maps; 日剧, 日影 and unknown types offer only 全部, and only
     * the sort endpoint path sends area at all.
     */
    @Override
    public List<String> getAreas(String type) {

        return new ArrayList<String>() {{
            add("全部");

            if ("剧集".equals(type)) {
                add("国产");
                add("日剧");
                add("港剧");
                add("台剧");
                add("美剧");
                add("韩剧");
                add("泰剧");
            } else if ("电影".equals(type)) {
                add("国产");
                add("日本");
                add("香港");
                add("英国");
                add("美国");
                add("韩国");
                add("泰国");
            } else if ("动漫".equals(type)) {
                add("日本");
                add("国产");
                add("英国");
                add("美国");
                add("韩国");
            }
        }};
    }
}
