// Stand-in server for the app's API and the video sites: the sites' pages, in the markup the app's parsers select.
package info.quanovan.funemo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

/**
 * One path prefix per site under the server address; each prefix serves the markup of one parser
 * family. Links in the pages are root-relative and name the site's prefix; images are absolute.
 *
 * Family "stui": the stui vod template, as read by StuiVodParser and VodListParser (home, detail,
 * play, search), by AnimeDetailModel.loadStuiDetail and by AnimeMoreModel's stui lists.
 * Family "module": the module template, as read by AcgnyaSource and AnimePageParser (detail, play,
 * search), by AnimeDetailModel.loadModuleDetail and SearchModel's module search.
 * Family "album": the album template, as read by AnimeDetailModel.loadAlbumDetail (the detail of
 * links no other branch takes: those of show-url, third-site-url and the https catalog links) and
 * PlayDetailModel.parseAlbum (one line).
 * Family "age": the catalog pages AnimeCategoryModel reads for its default type (catalog/...).
 * Family "dual": home and detail as read by DualSiteParser (desktop markup), the home tab 樱花.
 * Family "one": home and detail as read by SiteOneParser, the home tab 现充.
 * Family "fed": home and detail as read by HomeModel.fetchFedHome and AnimeDetailModel.loadFedDetail,
 * the home's backup line.
 * Family "index": the index list HomeModel.fetchIndexList reads (acg/, the home tab 嘀咪); its
 * detail links go to AnimeDetailModel.loadAlbumDetail, so its other pages are the album family's.
 * Family "fedmain": the detail SiteTwoParser reads (site-two-url, AnimeCategoryModel's 备用2).
 * Every prefix also answers the category pages show/... and vodshow/... of a type id or slug of
 * the data's kinds: CategoryModel's 日剧 and 日影 (show-url) and AnimeCategoryModel's 备用
 * (third-site-url, module items) and 备用2 (site-two-url).
 * Every prefix also answers the JSON that DynamicUrlApi reads at a site: home-list
 * (VideoSections), a list with page and size (VideoList) and catalog (CatalogResponse).
 */
class SitePages {

    /** Site prefix → parser family. */
    static final Map<String, String> SITES = new LinkedHashMap<>();

    static {
        SITES.put("stui-vod-url", "stui");
        SITES.put("stui-vod-mirror-url", "stui");
        SITES.put("vod-list-url", "stui");
        SITES.put("stui-url", "stui");
        SITES.put("video-api-url", "album");
        SITES.put("acgnya-url", "module");
        SITES.put("anime-page-url", "module");
        SITES.put("module-url", "module");
        SITES.put("third-site-url", "album");
        SITES.put("main-url", "album");
        SITES.put("default-url", "album");
        SITES.put("agemys-url", "age");
        SITES.put("dual-site-url", "dual");
        SITES.put("dual-site-mirror-url", "dual");
        SITES.put("site-one-url", "one");
        SITES.put("fed-url", "fed");
        SITES.put("acg-url", "index");
        SITES.put("acg-mirror-url", "index");
        SITES.put("show-url", "album");
        SITES.put("site-two-url", "fedmain");
    }

    private static final int LIST_PAGE = 3;

    private static final Pattern LIST_PAGE_PATH = Pattern.compile("^(.*?)(?:-(\\d+)|/page/(\\d+))?(?:\\.html)?$");

    private SitePages() {
    }

    // ---- links ----

    static String detailLink(String site, StandInData.Anime a) {
        return StandInServer.base() + detailPath(site, a);
    }

    static String playLink(String site, StandInData.Anime a, int line, int episode) {
        return StandInServer.base() + playPath(site, a, line, episode);
    }

    static String listLink(String site, String section) {
        return StandInServer.base() + listPath(site, section, 1);
    }

    static String searchLink(String site, String keyword, int page) {
        return StandInServer.base() + "/" + site + "/search.html?wd=" + encode(keyword) + "&page=" + page;
    }

    static String videoLink(StandInData.Anime a, int line, int episode) {
        return StandInServer.base() + "/video/" + a.id + "/" + line + "/" + episode + ".m3u8";
    }

    private static String detailPath(String site, StandInData.Anime a) {
        return "/" + site + "/detail/" + a.id + ".html";
    }

    private static String playPath(String site, StandInData.Anime a, int line, int episode) {
        return "/" + site + "/play/" + a.id + "-" + line + "-" + episode + ".html";
    }

    private static String listPath(String site, String section, int page) {
        return "/" + site + "/show/" + section + (page > 1 ? "-" + page : "") + ".html";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- dispatch ----

    static MockResponse handle(StandInData d, String family, String site, List<String> rest, Map<String, String> params) {
        String first = rest.isEmpty() ? "" : rest.get(0);
        String path = String.join("/", rest);
        if ("home-list".equals(first)) {
            return ApiHandler.json(sections(d, site, params));
        }
        if (("show".equals(first) || "vodshow".equals(first)) && rest.size() > 1
                && d.categories.kinds.containsKey(rest.get(1).split("-")[0])) {
            return html(showPage(d, site, "vodshow".equals(first), rest.get(1)));
        }
        if ("age".equals(family)) {
            return "catalog".equals(first) && rest.size() > 1 ? html(ageCatalog(d, rest.get(1))) : notFound(path);
        }
        if ("catalog".equals(first)) {
            return ApiHandler.json(catalog(d, site, params));
        }
        if ("index".equals(family) && "acg".equals(first)) {
            return html(indexList(d, site));
        }
        if ("dual".equals(family) || "one".equals(family) || "fed".equals(family) || "fedmain".equals(family)) {
            return homeOrDetail(d, family, site, first, rest, path);
        }
        boolean module = "module".equals(family);
        if (("album".equals(family) || "index".equals(family)) && !params.containsKey("size")) {
            return album(d, first, rest, path);
        }
        if (first.isEmpty() || first.startsWith("index")) {
            return html(module ? moduleHome(d, site) : home(d, site));
        }
        if ("detail".equals(first) && rest.size() > 1) {
            StandInData.Anime a = d.anime(number(rest.get(1)));
            return a == null ? notFound(path) : html(module ? moduleDetail(site, a) : detail(d, site, a));
        }
        if ("play".equals(first) && rest.size() > 1) {
            StandInData.Anime a = d.animeOf("/" + path);
            int[] at = StandInData.playOf("/" + path);
            if (a == null || at == null || at[0] < 1 || at[0] > a.lines.size()
                    || at[1] < 1 || at[1] > a.lines.get(at[0] - 1).episodes.size()) {
                return notFound(path);
            }
            return html(module ? modulePlay(site, a, at[0], at[1]) : play(d, site, a, at[0], at[1]));
        }
        if (first.startsWith("search") || first.startsWith("vodsearch") || params.containsKey("wd")) {
            String keyword = params.get("wd");
            if (keyword == null && rest.size() > 1) {
                keyword = rest.get(1).replaceAll("\\.html$", "");
            }
            keyword = keyword == null ? "" : keyword;
            return html(module ? moduleSearch(d, site, keyword, number(params.get("page")))
                    : search(d, site, keyword, number(params.get("page"))));
        }
        String listPath = "show".equals(first) ? String.join("/", rest.subList(1, rest.size())) : path;
        Matcher m = LIST_PAGE_PATH.matcher(listPath);
        if (m.matches()) {
            String key = m.group(1);
            if ("update".equals(key)) {
                key = "latest";
            }
            int page = m.group(2) != null ? number(m.group(2))
                    : m.group(3) != null ? number(m.group(3)) : number(params.get("page"));
            if (d.section(key) != null) {
                if (params.containsKey("size")) {
                    return ApiHandler.json(videoList(d, site, key, page, number(params.get("size"))));
                }
                return html(module ? moduleList(d, site, key, page) : list(d, site, key, page));
            }
        }
        return notFound(path);
    }

    private static int number(String s) {
        if (s == null) {
            return 0;
        }
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static MockResponse html(String body) {
        return StandInServer.text(200, "text/html", body);
    }

    private static MockResponse notFound(String path) {
        return StandInServer.text(404, "text/html",
                "<html><head><title>404</title></head><body><h1>没有找到 " + esc(path) + "</h1></body></html>");
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + body + "</body></html>\n";
    }

    private static <T> List<T> slice(List<T> list, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    // ---- JSON at a site ----

    private static JsonObject brief(String site, StandInData.Anime a) {
        JsonObject o = new JsonObject();
        o.addProperty("AID", String.valueOf(a.id));
        o.addProperty("Href", detailPath(site, a));
        o.addProperty("NewTitle", a.update);
        o.addProperty("PicSmall", StandInServer.cover(a));
        o.addProperty("Title", a.title);
        return o;
    }

    /** VideoSections: "update" and "recommend" give how many of each to send. */
    private static JsonObject sections(StandInData d, String site, Map<String, String> params) {
        JsonObject o = new JsonObject();
        o.add("latest", briefs(site, d.inSection("latest"), params.containsKey("update") ? number(params.get("update")) : 12));
        o.add("recommend", briefs(site, d.inSection("recommend"), params.containsKey("recommend") ? number(params.get("recommend")) : 12));
        return o;
    }

    private static JsonArray briefs(String site, List<StandInData.Anime> list, int max) {
        JsonArray array = new JsonArray();
        for (StandInData.Anime a : list.subList(0, Math.min(max, list.size()))) {
            array.add(brief(site, a));
        }
        return array;
    }

    private static JsonObject videoList(StandInData d, String site, String key, int page, int size) {
        List<StandInData.Anime> all = d.inSection(key);
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("videos", briefs(site, slice(all, page, size > 0 ? size : 30), Integer.MAX_VALUE));
        return o;
    }

    /** CatalogResponse; the query's "key" (or "query") filters by title or tag, "page" pages by 10. */
    private static JsonObject catalog(StandInData d, String site, Map<String, String> params) {
        String key = params.containsKey("key") ? params.get("key") : params.get("query");
        List<StandInData.Anime> all = key == null || key.isEmpty() ? d.anime : d.search(key);
        JsonArray videos = new JsonArray();
        for (StandInData.Anime a : slice(all, number(params.get("page")), 10)) {
            JsonObject v = new JsonObject();
            v.addProperty("id", String.valueOf(a.id));
            v.addProperty("name", a.title);
            v.addProperty("cover", StandInServer.cover(a));
            v.addProperty("tags", a.tags);
            v.addProperty("status", a.update);
            v.addProperty("uptodate", a.update);
            videos.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("videos", videos);
        return o;
    }

    // ---- category pages ----

    private static final int SORT_PAGE = 39;

    private static final int AGE_PAGE = 20;

    private static final int SHOW_PAGE = 24;

    /** Year "0" or "all" (or none) takes every year; the site's "earlier" codes the years before theirs. */
    private static boolean yearMatches(StandInData.Anime a, String year) {
        if (year == null || year.isEmpty() || "0".equals(year) || "all".equals(year)) {
            return true;
        }
        int y = number(a.year);
        if ("2000".equals(year)) {
            return y < 2005;
        }
        if (year.endsWith("以前")) {
            return y < number(year);
        }
        return year.equals(a.year);
    }

    private static boolean hasTag(StandInData.Anime a, String tag) {
        return tag != null && a.tags != null && Arrays.asList(a.tags.split("\\s+")).contains(tag);
    }

    /**
     * getsortdata_all_z.php?action=&year=&area=&class=&page=: the a.li-hv cards CategoryModel
     * reads, of the action's kind, filtered by year, area slug and class code, SORT_PAGE a page.
     */
    static MockResponse sortData(StandInData d, Map<String, String> p) {
        StandInData.Categories c = d.categories;
        String action = p.get("action");
        String area = p.get("area");
        String code = p.get("class");
        List<Integer> ids = c.kinds.get(action);
        Map<String, String> classes = c.classes.get(action);
        List<StandInData.Anime> found = new ArrayList<>();
        for (StandInData.Anime a : d.anime) {
            if (ids == null || !ids.contains(a.id) || !yearMatches(a, p.get("year"))) {
                continue;
            }
            if (area != null && !"all".equals(area) && !a.area.equals(c.areas.get(area))) {
                continue;
            }
            if (code != null && !"0".equals(code) && (classes == null || !hasTag(a, classes.get(code)))) {
                continue;
            }
            found.add(a);
        }
        StringBuilder sb = new StringBuilder("<ul class=\"list-main\">\n");
        for (StandInData.Anime a : slice(found, number(p.get("page")), SORT_PAGE)) {
            sb.append("<li><a class=\"li-hv\" href=\"").append(detailLink(d.linkSite, a)).append("\" title=\"")
                    .append(esc(a.title)).append("\"><div class=\"img\"><img src=\"").append(StandInServer.cover(a))
                    .append("\" alt=\"").append(esc(a.title)).append("\"></div><p class=\"name\">").append(esc(a.title))
                    .append("</p><p class=\"bz\">").append(esc(a.update)).append("</p></a></li>\n");
        }
        return html(page("分类", sb.append("</ul>\n").toString()));
    }

    /**
     * catalog/{region}-{year}-{letter}-{label}-{resource}-{order}-{page}[-{status}-{season}-{genre}]:
     * the div.cata_video_item cards of the anime with that year, tag and season month, AGE_PAGE a
     * page ("all" takes every value). Their links are http; the app makes them https, which no
     * prefix of AnimeDetailModel takes, so it reads them as album pages: they name the album site
     * default-url and are answered on the same address over TLS.
     */
    private static String ageCatalog(StandInData d, String path) {
        String[] parts = path.replaceAll("\\.html$", "").split("-");
        String year = parts.length > 1 ? parts[1] : "all";
        String label = parts.length > 3 ? parts[3] : "all";
        int pageNo = parts.length > 6 ? number(parts[6]) : 1;
        String season = parts.length > 8 ? parts[8] : "all";
        List<Integer> inSeason = d.categories.seasons.get(season);
        List<StandInData.Anime> found = new ArrayList<>();
        for (StandInData.Anime a : d.anime) {
            if (yearMatches(a, year) && ("all".equals(label) || hasTag(a, label))
                    && ("all".equals(season) || (inSeason != null && inSeason.contains(a.id)))) {
                found.add(a);
            }
        }
        StringBuilder sb = new StringBuilder("<div id=\"cata_video_list\">\n");
        for (StandInData.Anime a : slice(found, pageNo, AGE_PAGE)) {
            sb.append("<div class=\"cata_video_item\"><a href=\"").append(detailLink("default-url", a)).append("\" title=\"")
                    .append(esc(a.title)).append("\"><img data-original=\"").append(StandInServer.cover(a)).append("\" alt=\"")
                    .append(esc(a.title)).append("\"></a><span class=\"video_play_status\">").append(esc(a.update))
                    .append("</span><h4><a href=\"").append(detailLink("default-url", a)).append("\">").append(esc(a.title))
                    .append("</a></h4></div>\n");
        }
        return page("目录", sb.append("</div>\n").toString());
    }

    private static boolean inArea(StandInData.Categories c, StandInData.Anime a, String code) {
        return code.isEmpty() || a.area.equals(c.areas.getOrDefault(code, code));
    }

    /**
     * show/{type}-{area}-{by}-{class}-{lang}-{letter}---{page}---{year}.html (vodshow/... alike):
     * the anime of the type id or slug, of that area or language, class (tag), first letter and
     * year, SHOW_PAGE a page. A vodshow page holds the module items AnimeCategoryModel reads for
     * 备用; a show page one ul.stui-vodlist myui-vodlist, read by CategoryModel for 日剧 and 日影
     * and by AnimeCategoryModel for 备用2 with its ul.myui-page pager.
     */
    private static String showPage(StandInData d, String site, boolean module, String path) {
        String[] given = path.replaceAll("\\.html$", "").split("-");
        String[] parts = new String[12];
        Arrays.fill(parts, "");
        System.arraycopy(given, 0, parts, 0, Math.min(given.length, parts.length));
        StandInData.Categories c = d.categories;
        List<StandInData.Anime> found = new ArrayList<>();
        for (StandInData.Anime a : d.anime) {
            if (c.kinds.get(parts[0]).contains(a.id) && inArea(c, a, parts[1]) && inArea(c, a, parts[4])
                    && (parts[3].isEmpty() || hasTag(a, parts[3]))
                    && (parts[5].isEmpty() || c.letters.getOrDefault(parts[5], Collections.emptyList()).contains(a.id))
                    && yearMatches(a, parts[11])) {
                found.add(a);
            }
        }
        int pageNo = Math.max(number(parts[8]), 1);
        List<StandInData.Anime> shown = slice(found, pageNo, SHOW_PAGE);
        if (module) {
            return page("分类", moduleItems(site, shown));
        }
        return page("分类", vodList(site, shown) + "<ul class=\"myui-page\"><li class=\"visible-xs\">" + pageNo + "/"
                + pages(found.size(), SHOW_PAGE) + "</li></ul>\n");
    }

    // ---- stui family ----

    /** One poster link; the a carries the classes and attributes each stui reader takes. */
    private static String thumb(String site, StandInData.Anime a) {
        return "<a class=\"stui-vodlist__thumb myui-vodlist__thumb lazyload\" href=\"" + detailPath(site, a)
                + "\" title=\"" + esc(a.title) + "\" data-original=\"" + StandInServer.cover(a) + "\">"
                + "<span class=\"pic-text text-right\">" + esc(a.update) + "</span></a>";
    }

    private static String vodList(String site, List<StandInData.Anime> list) {
        StringBuilder sb = new StringBuilder("<ul class=\"stui-vodlist myui-vodlist clearfix\">\n");
        for (StandInData.Anime a : list) {
            sb.append("<li><div class=\"stui-vodlist__box\">").append(thumb(site, a))
                    .append("<div class=\"stui-vodlist__detail\"><h4 class=\"title\"><a href=\"")
                    .append(detailPath(site, a)).append("\">").append(esc(a.title)).append("</a></h4></div></div></li>\n");
        }
        return sb.append("</ul>\n").toString();
    }

    /**
     * The first list on the page is the banner row, which the parsers skip: StuiVodParser pairs
     * head i with list i + 1, and VodListParser reads each div.col-lg-wide-75.
     */
    private static String home(StandInData d, String site) {
        StringBuilder sb = new StringBuilder();
        List<StandInData.Anime> top = new ArrayList<>(d.anime.subList(0, Math.min(2, d.anime.size())));
        sb.append("<div class=\"stui-pannel banner\">").append(vodList(site, top)).append("</div>\n");
        for (StandInData.Section s : d.sections) {
            sb.append("<div class=\"col-lg-wide-75 stui-pannel\">\n<div class=\"stui-vodlist__head\"><h3><a href=\"")
                    .append(listPath(site, s.key, 1)).append("\">").append(esc(s.title)).append("</a></h3></div>\n")
                    .append(vodList(site, d.inSection(s.key))).append("</div>\n");
        }
        return page("首页", sb.toString());
    }

    private static String pager(int page, int pages) {
        return "<ul class=\"stui-page myui-page text-center\"><li class=\"visible-xs\"><span class=\"num\">"
                + Math.max(page, 1) + "/" + pages + "</span></li></ul>\n";
    }

    private static String list(StandInData d, String site, String key, int page) {
        List<StandInData.Anime> all = d.inSection(key);
        int pages = pages(all.size(), LIST_PAGE);
        String body = "<div class=\"stui-pannel\"><div class=\"stui-vodlist__head\"><h3>" + esc(d.section(key).title) + "</h3></div>\n"
                + vodList(site, slice(all, page, LIST_PAGE)) + pager(page, pages) + "</div>\n";
        return page(d.section(key).title, body);
    }

    private static String search(StandInData d, String site, String keyword, int page) {
        List<StandInData.Anime> all = d.search(keyword);
        int pages = pages(all.size(), LIST_PAGE);
        String body = "<div class=\"stui-pannel\"><div class=\"stui-pannel__head\"><h3>搜索 " + esc(keyword) + "</h3></div>\n"
                + vodList(site, slice(all, page, LIST_PAGE)) + pager(page, pages) + "</div>\n";
        return page(keyword, body);
    }

    private static String lineName(StandInData.Line line) {
        String name = line.name == null ? "" : line.name;
        return name.contains("LINE") || name.contains("HD") || name.contains("播放") ? name : "播放" + name;
    }

    /**
     * StuiVodParser reads p 0 and 4 of div.stui-content__detail and the links inside each head;
     * VodListParser p 0 and 3 and ul.stui-content__playlist; loadStuiDetail the last two p.data
     * and the first playlist inside div.col-lg-wide-8.
     */
    private static String detail(StandInData d, String site, StandInData.Anime a) {
        StringBuilder sb = new StringBuilder("<div class=\"col-lg-wide-8 stui-pannel\">\n");
        sb.append("<div class=\"stui-content__thumb\"><a class=\"stui-vodlist__thumb pic\" href=\"").append(detailPath(site, a))
                .append("\" title=\"").append(esc(a.title)).append("\" data-original=\"").append(StandInServer.cover(a))
                .append("\"><img class=\"img-responsive\" data-original=\"").append(StandInServer.cover(a))
                .append("\" src=\"").append(StandInServer.cover(a)).append("\" alt=\"").append(esc(a.title))
                .append("\"><span class=\"pic-text text-right\">").append(esc(a.tags)).append("</span></a></div>\n");
        sb.append("<div class=\"stui-content__detail\">\n<h1 class=\"title\">").append(esc(a.title)).append("</h1>\n")
                .append("<p class=\"data\">地区：<a href=\"").append(listPath(site, "latest", 1)).append("\">").append(esc(a.area)).append("</a></p>\n")
                .append("<p>类型：").append(esc(a.tags)).append("</p>\n")
                .append("<p>状态：").append(esc(a.update)).append("</p>\n")
                .append("<p>年份：").append(esc(a.year)).append("</p>\n")
                .append("<p class=\"data\">").append(esc(a.year)).append("</p>\n")
                .append("</div>\n");
        sb.append("<p class=\"col-pd\"><span class=\"detail-content\">").append(esc(a.intro)).append("</span></p>\n");
        for (int l = 0; l < a.lines.size(); l++) {
            StandInData.Line line = a.lines.get(l);
            sb.append("<div class=\"stui-pannel playlist\"><div class=\"stui-vodlist__head\"><h3>").append(esc(lineName(line)))
                    .append("</h3>\n<ul class=\"stui-content__playlist clearfix\">");
            for (int e = 0; e < line.episodes.size(); e++) {
                sb.append("<li><a href=\"").append(playPath(site, a, l + 1, e + 1)).append("\">")
                        .append(esc(line.episodes.get(e))).append("</a></li>");
            }
            sb.append("</ul></div></div>\n");
        }
        sb.append("</div>\n");
        return page(a.title, sb.toString());
    }

    /**
     * StuiVodParser pairs tab i of ul.play-tab with ul.stui-play__list i; VodListParser reads each
     * ul.stui-content__playlist; PlayDetailModel.parseStuiPannel the current line in
     * div.stui-pannel_bd. The player script names the video address.
     */
    private static String play(StandInData d, String site, StandInData.Anime a, int line, int episode) {
        StringBuilder sb = new StringBuilder();
        String title = a.title + " " + a.lines.get(line - 1).episodes.get(episode - 1);
        sb.append("<div class=\"stui-player\"><h1 class=\"title\"><a href=\"").append(detailPath(site, a)).append("\">")
                .append(esc(title)).append("</a></h1>\n<script type=\"text/javascript\">var player_data={\"url\":\"")
                .append(videoLink(a, line, episode)).append("\",\"link\":\"").append(playPath(site, a, line, episode))
                .append("\"}</script></div>\n");
        sb.append("<div class=\"stui-pannel_bd\"><ul class=\"stui-play__current\">");
        List<String> names = a.lines.get(line - 1).episodes;
        for (int e = 0; e < names.size(); e++) {
            sb.append("<li><a href=\"").append(playPath(site, a, line, e + 1)).append("\">").append(esc(names.get(e))).append("</a></li>");
        }
        sb.append("</ul><span class=\"detail-sketch\">").append(esc(a.intro)).append("</span></div>\n");
        sb.append("<div id=\"play-box\">\n<ul class=\"play-tab\">");
        for (StandInData.Line l : a.lines) {
            sb.append("<li><a>").append(esc(lineName(l))).append("</a></li>");
        }
        sb.append("</ul>\n");
        for (int l = 0; l < a.lines.size(); l++) {
            StandInData.Line lineData = a.lines.get(l);
            sb.append("<ul class=\"stui-play__list stui-content__playlist clearfix\">");
            for (int e = 0; e < lineData.episodes.size(); e++) {
                boolean current = l + 1 == line && e + 1 == episode;
                sb.append("<li").append(current ? " class=\"active\"" : "").append("><a href=\"")
                        .append(playPath(site, a, l + 1, e + 1)).append("\">").append(esc(lineData.episodes.get(e))).append("</a></li>");
            }
            sb.append("</ul>\n");
        }
        sb.append("</div>\n");
        return page(title, sb.toString());
    }

    // ---- module family ----

    private static String moduleItems(String site, List<StandInData.Anime> list) {
        StringBuilder sb = new StringBuilder("<div class=\"module-items\">\n");
        for (StandInData.Anime a : list) {
            sb.append("<a class=\"module-item\" href=\"").append(detailPath(site, a)).append("\" title=\"").append(esc(a.title))
                    .append("\"><div class=\"module-item-cover\"><div class=\"module-item-pic\"><img class=\"lazy\" data-original=\"")
                    .append(StandInServer.cover(a)).append("\" alt=\"").append(esc(a.title)).append("\"></div>")
                    .append("<div class=\"module-item-note\">").append(esc(a.update)).append("</div></div>")
                    .append("<div class=\"module-item-title\">").append(esc(a.title)).append("</div></a>\n");
        }
        return sb.append("</div>\n").toString();
    }

    private static String moduleHome(StandInData d, String site) {
        StringBuilder sb = new StringBuilder();
        for (StandInData.Section s : d.sections) {
            sb.append("<div class=\"module\"><div class=\"module-heading\"><h2 class=\"module-title\"><a href=\"")
                    .append(listPath(site, s.key, 1)).append("\">").append(esc(s.title)).append("</a></h2></div>\n")
                    .append(moduleItems(site, d.inSection(s.key))).append("</div>\n");
        }
        return page("首页", sb.toString());
    }

    private static String moduleList(StandInData d, String site, String key, int page) {
        List<StandInData.Anime> all = d.inSection(key);
        return page(d.section(key).title, "<div class=\"module\">" + moduleItems(site, slice(all, page, LIST_PAGE))
                + "<div id=\"page\"><span class=\"page-current\">" + Math.max(page, 1) + "/" + pages(all.size(), LIST_PAGE)
                + "</span></div></div>\n");
    }

    /** Each result is both a div.module-card-item (AcgnyaSource, AnimePageParser) and a div.module-item. */
    private static String moduleSearch(StandInData d, String site, String keyword, int page) {
        StringBuilder sb = new StringBuilder("<div class=\"module\"><div class=\"module-items\">\n");
        for (StandInData.Anime a : slice(d.search(keyword), page, LIST_PAGE)) {
            sb.append("<div class=\"module-card-item module-item\"><a class=\"module-card-item-poster\" href=\"").append(detailPath(site, a))
                    .append("\"><div class=\"module-item-pic\"><img class=\"lazy\" data-original=\"").append(StandInServer.cover(a))
                    .append("\" alt=\"").append(esc(a.title)).append("\"></div><div class=\"module-item-note\">").append(esc(a.update))
                    .append("</div></a><div class=\"module-card-item-info\"><div class=\"module-card-item-title\"><a href=\"")
                    .append(detailPath(site, a)).append("\"><strong>").append(esc(a.title)).append("</strong></a></div>")
                    .append("<div class=\"module-info-item\"><div class=\"module-info-item-content\">").append(esc(a.intro))
                    .append("</div></div></div></div>\n");
        }
        sb.append("</div></div>\n");
        return page(keyword, sb.toString());
    }

    private static String modulePlayLists(String site, StandInData.Anime a, int line, int episode) {
        StringBuilder sb = new StringBuilder("<div class=\"module-tab-items-box\">");
        for (StandInData.Line l : a.lines) {
            sb.append("<div class=\"module-tab-item tab-item\"><span>").append(esc(l.name)).append("</span></div>");
        }
        sb.append("</div>\n");
        for (int l = 0; l < a.lines.size(); l++) {
            StandInData.Line lineData = a.lines.get(l);
            sb.append("<div class=\"module-play-list\"><div class=\"module-play-list-content\">");
            for (int e = 0; e < lineData.episodes.size(); e++) {
                boolean current = l + 1 == line && e + 1 == episode;
                sb.append("<a class=\"module-play-list-link").append(current ? " active" : "").append("\" href=\"")
                        .append(playPath(site, a, l + 1, e + 1)).append("\"><span>").append(esc(lineData.episodes.get(e)))
                        .append("</span></a>");
            }
            sb.append("</div></div>\n");
        }
        return sb.toString();
    }

    /**
     * AcgnyaSource and AnimePageParser read the document; loadModuleDetail reads div.main: its first
     * img (src), h1, the three tag links (year, area, tags), info item 3 (views) and the
     * introduction.
     */
    private static String moduleDetail(String site, StandInData.Anime a) {
        StringBuilder sb = new StringBuilder("<div class=\"main\">\n");
        sb.append("<div class=\"module-info-poster\"><div class=\"module-item-pic\"><img class=\"lazy\" data-original=\"")
                .append(StandInServer.cover(a)).append("\" src=\"").append(StandInServer.cover(a)).append("\" alt=\"")
                .append(esc(a.title)).append("\"></div></div>\n");
        sb.append("<div class=\"module-info-main\"><div class=\"module-info-heading\"><h1>").append(esc(a.title)).append("</h1>")
                .append("<div class=\"module-info-tag\">")
                .append("<div class=\"module-info-tag-link\"><a>").append(esc(a.year)).append("</a></div>")
                .append("<div class=\"module-info-tag-link\"><a>").append(esc(a.area)).append("</a></div>")
                .append("<div class=\"module-info-tag-link\"><a>").append(esc(a.tags)).append("</a></div></div></div>\n");
        sb.append("<div class=\"module-info-content\"><div class=\"module-info-items\">")
                .append("<div class=\"module-info-introduction\"><div class=\"module-info-introduction-content\"><p>")
                .append(esc(a.intro)).append("</p></div></div>")
                .append("<div class=\"module-info-item\"><span class=\"module-info-item-title\">状态：</span>").append(esc(a.update)).append("</div>")
                .append("<div class=\"module-info-item\"><span class=\"module-info-item-title\">地区：</span>").append(esc(a.area)).append("</div>")
                .append("<div class=\"module-info-item\"><span class=\"module-info-item-title\">年份：</span>").append(esc(a.year)).append("</div>")
                .append("<div class=\"module-info-item\"><span class=\"module-info-item-title\">播放：</span>").append(a.views).append("</div>")
                .append("</div></div></div>\n</div>\n");
        sb.append(modulePlayLists(site, a, 0, 0));
        return page(a.title, sb.toString());
    }

    private static String modulePlay(String site, StandInData.Anime a, int line, int episode) {
        String title = a.title + " " + a.lines.get(line - 1).episodes.get(episode - 1);
        String body = "<div class=\"module-player\"><h1><a href=\"" + detailPath(site, a) + "\">" + esc(title) + "</a></h1>\n"
                + "<script type=\"text/javascript\">var player_aaaa={\"url\":\"" + videoLink(a, line, episode) + "\",\"link\":\""
                + playPath(site, a, line, episode) + "\"}</script></div>\n" + modulePlayLists(site, a, line, episode);
        return page(title, body);
    }

    // ---- album family ----

    private static MockResponse album(StandInData d, String first, List<String> rest, String path) {
        if ("detail".equals(first) && rest.size() > 1) {
            StandInData.Anime a = d.anime(number(rest.get(1)));
            return a == null || a.lines.isEmpty() ? notFound(path) : html(albumDetail(a));
        }
        if ("play".equals(first) && rest.size() > 1) {
            StandInData.Anime a = d.animeOf("/" + path);
            int[] at = StandInData.playOf("/" + path);
            if (a == null || at == null || a.lines.isEmpty() || at[1] < 1 || at[1] > a.lines.get(0).episodes.size()) {
                return notFound(path);
            }
            return html(albumPlay(a, at[1]));
        }
        return notFound(path);
    }

    /**
     * The episodes of the first line. The app joins these hrefs to a site root of its own
     * (Api.defaultUrl), so they start at the site root and do not name the site.
     */
    private static String albumSelect(StandInData.Anime a, int episode) {
        StringBuilder sb = new StringBuilder("<div class=\"albumSelect\"><ul class=\"swiper-wrapper\">");
        List<String> names = a.lines.get(0).episodes;
        for (int e = 0; e < names.size(); e++) {
            sb.append("<li class=\"swiper-slide").append(e + 1 == episode ? " active" : "").append("\"><a href=\"")
                    .append("/play/").append(a.id).append("-1-").append(e + 1).append(".html\">").append(esc(names.get(e))).append("</a></li>");
        }
        return sb.append("</ul></div>\n").toString();
    }

    /** ul.desc: area, type, year, tags (loadAlbumDetail reads rows 0, 2 and 3). */
    private static String albumDetail(StandInData.Anime a) {
        String body = "<div class=\"albumDetail\">\n<div class=\"albumDetailImg\"><img src=\"" + StandInServer.cover(a)
                + "\" alt=\"" + esc(a.title) + "\"></div>\n<div class=\"albumDetailMain\"><h1 class=\"title\">" + esc(a.title) + "</h1>\n"
                + "<ul class=\"desc\"><li>" + esc(a.area) + "</li><li>" + esc(a.update) + "</li><li>" + esc(a.year)
                + "</li><li>" + esc(a.tags) + "</li></ul>\n"
                + "<div class=\"btnBox\"><a class=\"btn\" href=\"/play/" + a.id + "-1-1.html\">立即播放</a></div></div>\n</div>\n"
                + "<p class=\"albumDetailIntroTxt\" data-content=\"" + esc(a.intro) + "\">" + esc(a.intro) + "</p>\n"
                + albumSelect(a, 0);
        return page(a.title, body);
    }

    private static String albumPlay(StandInData.Anime a, int episode) {
        String title = a.title + " " + a.lines.get(0).episodes.get(episode - 1);
        String body = "<div class=\"player\"><h1 class=\"title\">" + esc(title) + "</h1>\n"
                + "<script type=\"text/javascript\">var player_data={\"url\":\"" + videoLink(a, 1, episode) + "\"}</script>\n"
                + "<p class=\"des\">" + esc(a.intro) + "</p></div>\n" + albumSelect(a, episode);
        return page(title, body);
    }

    // ---- dual, one, fed and fedmain families ----

    private static MockResponse homeOrDetail(StandInData d, String family, String site, String first, List<String> rest, String path) {
        if (first.isEmpty() && !"fedmain".equals(family)) {
            return html("dual".equals(family) ? dualHome(d, site) : "one".equals(family) ? oneHome(d, site) : fedHome(d, site));
        }
        StandInData.Anime a = "detail".equals(first) && rest.size() > 1 ? d.anime(number(rest.get(1))) : null;
        if (a == null) {
            return notFound(path);
        }
        return html("dual".equals(family) ? dualDetail(site, a) : "one".equals(family) ? oneDetail(site, a)
                : "fed".equals(family) ? fedDetail(site, a) : fedMainDetail(site, a));
    }

    /** Episode links (li a) of the first {@code lines} lines, each line between open and close. */
    private static String lineLists(String site, StandInData.Anime a, String open, String close, int lines) {
        StringBuilder sb = new StringBuilder();
        for (int l = 0; l < Math.min(lines, a.lines.size()); l++) {
            sb.append(open);
            List<String> names = a.lines.get(l).episodes;
            for (int e = 0; e < names.size(); e++) {
                sb.append("<li><a href=\"").append(playPath(site, a, l + 1, e + 1)).append("\">").append(esc(names.get(e))).append("</a></li>");
            }
            sb.append(close).append("\n");
        }
        return sb.toString();
    }

    /** DualSiteParser pairs div.dtit i with div.img i; each li: a > img (src, alt), the second p the update. */
    private static String dualHome(StandInData d, String site) {
        StringBuilder sb = new StringBuilder("<div class=\"firs\">\n");
        for (StandInData.Section s : d.sections) {
            sb.append("<div class=\"dtit\"><a>").append(esc(s.title)).append("</a></div>\n<div class=\"img\"><ul>");
            for (StandInData.Anime a : d.inSection(s.key)) {
                sb.append("<li><a href=\"").append(detailPath(site, a)).append("\"><img src=\"").append(StandInServer.cover(a))
                        .append("\" alt=\"").append(esc(a.title)).append("\"></a><p>").append(esc(a.title)).append("</p><p>")
                        .append(esc(a.update)).append("</p></li>");
            }
            sb.append("</ul></div>\n");
        }
        return page("首页", sb.append("</div>\n").toString());
    }

    /** The first img (src, alt) is the cover; div.sinfo spans: year, area, tags; one ul per line in div.main0. */
    private static String dualDetail(String site, StandInData.Anime a) {
        String body = "<img src=\"" + StandInServer.cover(a) + "\" alt=\"" + esc(a.title) + "\">\n"
                + "<div class=\"sinfo\"><span>" + esc(a.year) + "</span><span>" + esc(a.area) + "</span><span>" + esc(a.tags)
                + "</span></div>\n<div class=\"info\">" + esc(a.intro) + "</div>\n<div class=\"main0\">\n"
                + lineLists(site, a, "<ul>", "</ul>", a.lines.size()) + "</div>\n";
        return page(a.title, body);
    }

    /** Each div.box: div.title-a h2 and div.list-a li a (href, title) > div[data-original], span.list-remarks. */
    private static String oneHome(StandInData d, String site) {
        StringBuilder sb = new StringBuilder();
        for (StandInData.Section s : d.sections) {
            sb.append("<div class=\"box\"><div class=\"title-a\"><h2>").append(esc(s.title)).append("</h2></div>\n<div class=\"list-a\"><ul>");
            for (StandInData.Anime a : d.inSection(s.key)) {
                sb.append("<li><a href=\"").append(detailPath(site, a)).append("\" title=\"").append(esc(a.title))
                        .append("\"><div class=\"lazy\" data-original=\"").append(StandInServer.cover(a))
                        .append("\"></div><span class=\"list-remarks\">").append(esc(a.update)).append("</span></a></li>");
            }
            sb.append("</ul></div></div>\n");
        }
        return page("首页", sb.toString());
    }

    /** div.lazy (cover), div.dt-info-box h2, a.deployment (area), div.detail-box div.m-box, one div.play_list_box per line. */
    private static String oneDetail(String site, StandInData.Anime a) {
        String body = "<div class=\"lazy\" data-original=\"" + StandInServer.cover(a) + "\"></div>\n"
                + "<div class=\"dt-info-box\"><h2>" + esc(a.title) + "</h2><a class=\"deployment\">" + esc(a.area) + "</a></div>\n"
                + "<div class=\"detail-box\"><div class=\"m-box\">" + esc(a.intro) + "</div></div>\n"
                + lineLists(site, a, "<div class=\"play_list_box\"><ul>", "</ul></div>", a.lines.size());
        return page(a.title, body);
    }

    /** div.fed-main-info, one div.fed-part-layout per section: h2, li.fed-list-item with its first a (href, data-original) and a.fed-list-title. */
    private static String fedHome(StandInData d, String site) {
        StringBuilder sb = new StringBuilder("<div class=\"fed-main-info\">\n");
        for (StandInData.Section s : d.sections) {
            sb.append("<div class=\"fed-part-layout\"><h2>").append(esc(s.title)).append("</h2><ul>");
            for (StandInData.Anime a : d.inSection(s.key)) {
                sb.append("<li class=\"fed-list-item\"><a href=\"").append(detailPath(site, a))
                        .append("\" data-original=\"").append(StandInServer.cover(a)).append("\"><span class=\"fed-list-remarks\">")
                        .append(esc(a.update)).append("</span></a><a class=\"fed-list-title\" href=\"").append(detailPath(site, a))
                        .append("\">").append(esc(a.title)).append("</a></li>");
            }
            sb.append("</ul></div>\n");
        }
        return page("首页", sb.append("</div>\n").toString());
    }

    /**
     * dl.fed-deta-info: the first a (data-original), dd.fed-deta-content a (title), li.fed-col-xs6
     * tags, area, year; three div.fed-tabs-item: the first with the episodes of line 1 in its third
     * ul.fed-part-rows, the second the intro.
     */
    private static String fedDetail(String site, StandInData.Anime a) {
        String body = "<div class=\"fed-main-info\">\n<dl class=\"fed-deta-info\"><dt><a data-original=\""
                + StandInServer.cover(a) + "\"></a></dt><dd class=\"fed-deta-content\"><h1><a>" + esc(a.title) + "</a></h1><ul>"
                + "<li class=\"fed-col-xs6\">" + esc(a.tags) + "</li><li class=\"fed-col-xs6\">" + esc(a.area)
                + "</li><li class=\"fed-col-xs6\">" + esc(a.year) + "</li></ul></dd></dl>\n"
                + "<div class=\"fed-tabs-item\"><ul class=\"fed-part-rows\"></ul><ul class=\"fed-part-rows\"></ul>"
                + lineLists(site, a, "<ul class=\"fed-part-rows\">", "</ul>", 1) + "</div>\n"
                + "<div class=\"fed-tabs-item\">" + esc(a.intro) + "</div>\n<div class=\"fed-tabs-item\"></div>\n</div>\n";
        return page(a.title, body);
    }

    // ---- index family ----

    /** One div.index-list-l per section: div.h1 span, li.mb a (href, title) with img[data-original] and p.bz. */
    private static String indexList(StandInData d, String site) {
        StringBuilder sb = new StringBuilder();
        for (StandInData.Section s : d.sections) {
            sb.append("<div class=\"index-list-l\"><div class=\"h1\"><span>").append(esc(s.title)).append("</span></div><ul>");
            for (StandInData.Anime a : d.inSection(s.key)) {
                sb.append("<li class=\"mb\"><a href=\"").append(detailPath(site, a)).append("\" title=\"").append(esc(a.title))
                        .append("\"><img data-original=\"").append(StandInServer.cover(a)).append("\"><p class=\"bz\">")
                        .append(esc(a.update)).append("</p></a></li>");
            }
            sb.append("</ul></div>\n");
        }
        return page("首页", sb.toString());
    }

    // ---- fedmain family ----

    /**
     * SiteTwoParser reads div.fed-main-info: the a.fed-list-pics cover, h1, rows 2 to 4 of
     * ul.fed-part-rows (tags, area, year), the intro paragraph and one ul.fed-tabs-btm per line.
     */
    private static String fedMainDetail(String site, StandInData.Anime a) {
        StringBuilder sb = new StringBuilder("<div class=\"fed-main-info\">\n<a class=\"fed-list-pics\" href=\"")
                .append(detailPath(site, a)).append("\" data-original=\"").append(StandInServer.cover(a)).append("\"></a>\n<h1>")
                .append(esc(a.title)).append("</h1>\n<ul class=\"fed-part-rows\"><li>").append(esc(a.update)).append("</li><li>")
                .append(a.views).append("</li><li>").append(esc(a.tags)).append("</li><li>").append(esc(a.area)).append("</li><li>")
                .append(esc(a.year)).append("</li></ul>\n<p class=\"fed-conv-text fed-padding fed-text-muted\">").append(esc(a.intro))
                .append("</p>\n").append(lineLists(site, a, "<ul class=\"fed-tabs-btm\">", "</ul>", a.lines.size()));
        return page(a.title, sb.append("</div>\n").toString());
    }
}
