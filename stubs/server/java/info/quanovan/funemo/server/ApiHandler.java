// Stand-in server for the app's API and the video sites: the JSON endpoints of the app's own API (ApiConstants.BASE_URL).
package info.quanovan.funemo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * Answers the Retrofit interfaces of core/model/api/pay and the splash's UrlApi under /api/.
 * The JSON names follow the entities of core/model/entity.
 */
class ApiHandler {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final int PAGE_SIZE = 20;

    private ApiHandler() {
    }

    static MockResponse handle(StandInData d, String method, String path, Map<String, String> p) {
        if (needsUser(method, path) && d.current() == null) {
            return error(401, "未登录");
        }
        switch (method + " " + path) {
            case "GET mobile/config":
                return json(config(d));
            case "GET mobile/home":
                return json(home(d));
            case "GET mobile/userContribution":
                return json(contribution(d));
            case "GET schedule":
                return json(schedule(d));
            case "GET ranking":
                return json(ranking(d, p.get("type")));
            case "GET recommend":
                return json(recommend(d));
            case "GET actor":
                return json(new JsonArray());
            case "GET mobile/animePlay":
                return play(d, p.get("link"));
            case "GET cachePlay":
                return cachePlay(d, p.get("playUrl"));
            case "POST search":
                return json(search(d, p.get("type"), p.get("key"), intParam(p, "page", 0)));
            case "GET search/hot":
                return json(hot(d));
            case "POST search/log":
                if (notEmpty(p.get("keyword"))) {
                    d.searchLog.merge(p.get("keyword").trim(), 1, Integer::sum);
                }
                return ok();
            case "GET search/rule":
                return json(GSON.toJsonTree(d.searchRules));
            case "GET banList":
                return json(GSON.toJsonTree(d.banList));
            case "GET load48":
            case "GET getBaiduYun":
            case "GET startPlay":
            case "POST account/retrievePassword":
                return ok();
            case "GET error":
                JsonObject popup = new JsonObject();
                popup.addProperty("error", false);
                return json(popup);
            case "POST alipay":
                JsonObject holder = new JsonObject();
                holder.addProperty("info", "");
                return json(holder);
            case "GET account/getToken/v2":
                return uploadToken(d, p.get("uid"));
            case "POST account/login":
                return login(d, p.get("email"), p.get("password"));
            case "POST account/register":
                return register(d, p);
            case "GET account/vip":
                return json(user(d.current()));
            case "GET account/useCode":
                return error(403, "激活码无效");
            case "POST account/avatar/v2":
                return updateUser(d, "avatar", p.get("key"));
            case "POST account/nickname":
                return updateUser(d, "nickname", p.get("nickname"));
            case "POST account/sign":
                return updateUser(d, "sign", p.get("sign"));
            case "POST account/updatePassword":
                return updatePassword(d, p.get("oldPw"), p.get("newPw"));
            case "POST account/history":
                return addRecord(d, d.history, p, intParam(p, "uid", d.currentUid));
            case "GET account/history":
                return json(records(d.history, d.currentUid, p.get("lastCreateTime"), true));
            case "DELETE account/history":
                return deleteRecord(d.history, intParam(p, "uid", d.currentUid), p.get("playUrl"), true);
            case "POST account/collect":
                return addRecord(d, d.collects, p, intParam(p, "uid", d.currentUid));
            case "GET account/collect":
                return json(records(d.collects, intParam(p, "uid", d.currentUid), p.get("lastUpdateTime"), false));
            case "DELETE account/collect":
                return deleteRecord(d.collects, intParam(p, "uid", d.currentUid), p.get("url"), false);
            case "GET account/isCollect":
                JsonObject state = new JsonObject();
                state.addProperty("collect", findRecord(d.collects, intParam(p, "uid", d.currentUid), p.get("url")) != null);
                return json(state);
            case "GET comment":
                return json(comments(d, p.get("link"), p.get("maxId")));
            case "POST comment":
                return postComment(d, p);
            case "POST comment/delete":
                return deleteComment(d, p.get("id"));
            case "GET comment/manage":
                return json(manageComments(d, p.get("type")));
            default:
                return error(404, "no endpoint " + method + " " + path);
        }
    }

    // ---- answers ----

    private static JsonObject config(StandInData d) {
        JsonObject config = d.config.deepCopy();
        absolutize(config);
        return config;
    }

    /** Root-relative addresses in the config become addresses on this server. */
    private static JsonElement absolutize(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String s = element.getAsString();
            return s.startsWith("/") && !s.startsWith("//") ? new JsonPrimitive(StandInServer.abs(s)) : element;
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                e.setValue(absolutize(e.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolutize(array.get(i)));
            }
        }
        return element;
    }

    static JsonObject animeItem(StandInData d, StandInData.Anime a) {
        JsonObject item = new JsonObject();
        item.addProperty("title", a.title);
        item.addProperty("img", StandInServer.cover(a));
        item.addProperty("link", SitePages.detailLink(d.linkSite, a));
        item.addProperty("update", a.update);
        item.addProperty("intro", a.intro);
        item.addProperty("tags", a.tags);
        return item;
    }

    private static JsonArray animeItems(StandInData d, List<StandInData.Anime> list) {
        JsonArray items = new JsonArray();
        for (StandInData.Anime a : list) {
            items.add(animeItem(d, a));
        }
        return items;
    }

    private static JsonObject home(StandInData d) {
        JsonObject home = new JsonObject();
        home.add("banners", config(d).get("ads"));
        JsonArray modules = new JsonArray();
        for (StandInData.Section s : d.sections) {
            JsonObject module = new JsonObject();
            module.addProperty("title", s.title);
            module.addProperty("moreLink", SitePages.listLink(d.listSite, s.key));
            module.add("animes", animeItems(d, d.inSection(s.key)));
            modules.add(module);
        }
        home.add("animeModules", modules);
        return home;
    }

    private static JsonObject contribution(StandInData d) {
        JsonObject home = new JsonObject();
        home.add("banners", config(d).get("ads"));
        JsonArray modules = new JsonArray();
        for (StandInData.Section s : d.sections) {
            JsonObject module = new JsonObject();
            module.addProperty("name", s.title);
            module.addProperty("link", SitePages.listLink(d.listSite, s.key));
            module.add("items", animeItems(d, d.inSection(s.key)));
            modules.add(module);
        }
        home.add("modules", modules);
        return home;
    }

    private static JsonArray schedule(StandInData d) {
        JsonArray week = new JsonArray();
        for (int day = 0; day < 7; day++) {
            JsonArray list = new JsonArray();
            for (StandInData.Anime a : d.anime) {
                if (a.weekday != day) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("title", a.title);
                item.addProperty("cover", StandInServer.cover(a));
                item.addProperty("link", SitePages.detailLink(d.linkSite, a));
                item.addProperty("chapter", a.update);
                item.addProperty("isNew", a.sections.contains("latest"));
                list.add(item);
            }
            week.add(list);
        }
        return week;
    }

    /** By favourites for a type naming them, else by views; a type of the data's rankings lists its area and kind only. */
    private static JsonArray ranking(StandInData d, String type) {
        boolean byCollect = type != null && type.toUpperCase().contains("COLLECT");
        StandInData.Ranking only = type == null ? null : d.rankings.get(type);
        List<Integer> ids = only == null ? null : d.categories.kinds.get(only.kind);
        List<StandInData.Anime> list = new ArrayList<>();
        for (StandInData.Anime a : d.anime) {
            if (only == null || (ids != null && ids.contains(a.id) && a.area.equals(only.area))) {
                list.add(a);
            }
        }
        List<Integer> counts = new ArrayList<>();
        for (StandInData.Anime a : list) {
            counts.add(byCollect ? collectCount(d, a) : a.views);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparing((Integer i) -> counts.get(i)).reversed());
        JsonArray items = new JsonArray();
        for (int i : order) {
            StandInData.Anime a = list.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("title", a.title);
            item.addProperty("cover", StandInServer.cover(a));
            item.addProperty("url", SitePages.detailLink(d.linkSite, a));
            item.addProperty("status", a.update);
            item.addProperty("count", counts.get(i));
            items.add(item);
        }
        return items;
    }

    private static int collectCount(StandInData d, StandInData.Anime a) {
        int n = 0;
        for (StandInData.Record r : d.collects) {
            if (d.animeOf(r.url) == a) {
                n++;
            }
        }
        return n;
    }

    private static JsonArray recommend(StandInData d) {
        JsonArray categories = new JsonArray();
        for (StandInData.Section s : d.sections) {
            JsonObject category = new JsonObject();
            category.addProperty("name", s.title);
            category.addProperty("desc", d.inSection(s.key).size() + " 部");
            category.add("animes", animeItems(d, d.inSection(s.key)));
            categories.add(category);
        }
        return categories;
    }

    static JsonArray episodes(StandInData.Anime a, String site, int line, int episode) {
        JsonArray lines = new JsonArray();
        for (int l = 0; l < a.lines.size(); l++) {
            JsonArray eps = new JsonArray();
            List<String> names = a.lines.get(l).episodes;
            for (int e = 0; e < names.size(); e++) {
                JsonObject ep = new JsonObject();
                ep.addProperty("name", names.get(e));
                ep.addProperty("link", SitePages.playLink(site, a, l + 1, e + 1));
                ep.addProperty("select", l + 1 == line && e + 1 == episode);
                eps.add(ep);
            }
            lines.add(eps);
        }
        return lines;
    }

    private static MockResponse play(StandInData d, String link) {
        StandInData.Anime a = d.animeOf(link);
        if (a == null || a.lines.isEmpty()) {
            return error(404, "no anime at " + link);
        }
        int[] at = StandInData.playOf(link);
        int line = at == null ? 1 : at[0];
        int episode = at == null ? 1 : at[1];
        if (line < 1 || line > a.lines.size() || episode < 1 || episode > a.lines.get(line - 1).episodes.size()) {
            return error(404, "no episode at " + link);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("title", a.title + " " + a.lines.get(line - 1).episodes.get(episode - 1));
        detail.addProperty("cover", StandInServer.cover(a));
        detail.addProperty("desc", a.intro);
        detail.addProperty("updateTime", a.update);
        detail.addProperty("views", String.valueOf(a.views));
        detail.addProperty("playLink", SitePages.videoLink(a, line, episode));
        detail.addProperty("animeLink", SitePages.detailLink(d.linkSite, a));
        detail.addProperty("link", SitePages.playLink(d.linkSite, a, line, episode));
        detail.addProperty("outPlay", false);
        JsonArray lines = new JsonArray();
        for (StandInData.Line l : a.lines) {
            lines.add(l.name);
        }
        detail.add("lines", lines);
        detail.add("episodes", episodes(a, d.linkSite, line, episode));
        detail.addProperty("defaultLine", line - 1);
        return json(detail);
    }

    private static MockResponse cachePlay(StandInData d, String playUrl) {
        StandInData.Anime a = d.animeOf(playUrl);
        int[] at = StandInData.playOf(playUrl);
        if (a == null || at == null) {
            return error(404, "no play page at " + playUrl);
        }
        // The cached snapshot was taken on the site the play address names.
        String site = d.linkSite;
        for (String prefix : SitePages.SITES.keySet()) {
            if (playUrl.contains("/" + prefix + "/")) {
                site = prefix;
            }
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("title", a.title);
        snapshot.addProperty("cover", StandInServer.cover(a));
        snapshot.addProperty("intro", a.intro);
        snapshot.addProperty("area", a.area);
        snapshot.addProperty("years", a.year);
        snapshot.addProperty("tags", a.tags);
        snapshot.addProperty("views", String.valueOf(a.views));
        snapshot.addProperty("link", SitePages.detailLink(site, a));
        snapshot.add("episodes", episodes(a, site, at[0], at[1]));
        JsonObject record = new JsonObject();
        record.addProperty("url_detail", SitePages.detailLink(site, a));
        record.addProperty("url_play", playUrl);
        record.addProperty("update_time", StandInData.now());
        record.addProperty("snapshot", GSON.toJson(snapshot));
        record.addProperty("video_url", SitePages.videoLink(a, at[0], at[1]));
        return json(record);
    }

    /**
     * A type that data.json's searchSites maps to a site gets the control record that sends the
     * app to that site's search page (page is 0-based there, 1-based on the page); any other type
     * gets the matching items themselves.
     */
    private static JsonArray search(StandInData d, String type, String key, int page) {
        JsonArray items = new JsonArray();
        String site = type == null ? null : d.searchSites.get(type);
        if (site != null && SitePages.SITES.containsKey(site)) {
            JsonObject control = new JsonObject();
            control.addProperty("status", "SUCCESS");
            control.addProperty("link", SitePages.searchLink(site, key == null ? "" : key, page + 1));
            items.add(control);
            return items;
        }
        for (StandInData.Anime a : d.search(key)) {
            JsonObject item = new JsonObject();
            item.addProperty("title", a.title);
            item.addProperty("cover", StandInServer.cover(a));
            item.addProperty("link", SitePages.detailLink(d.linkSite, a));
            item.addProperty("status", a.update);
            item.addProperty("description", a.intro);
            item.addProperty("tags", a.tags);
            items.add(item);
        }
        return items;
    }

    /** Logged keywords by count first, then the file's hot words. */
    private static JsonArray hot(StandInData d) {
        List<Map.Entry<String, Integer>> logged = new ArrayList<>(d.searchLog.entrySet());
        logged.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, Integer> e : logged) {
            words.add(e.getKey());
        }
        for (String w : d.hot) {
            if (!words.contains(w)) {
                words.add(w);
            }
        }
        JsonArray array = new JsonArray();
        for (String w : words.subList(0, Math.min(10, words.size()))) {
            array.add(w);
        }
        return array;
    }

    // ---- account ----

    static JsonObject user(StandInData.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("email", u.email);
        o.addProperty("avatar", StandInServer.abs(u.avatar));
        o.addProperty("sign", u.sign);
        o.addProperty("expire", u.expire);
        o.addProperty("vip", u.vip);
        o.addProperty("score", u.score);
        return o;
    }

    private static MockResponse login(StandInData d, String email, String password) {
        StandInData.User u = email == null ? null : d.userByEmail(email.trim());
        if (u == null || u.password == null || !u.password.equals(password)) {
            return error(401, "邮箱或密码错误");
        }
        d.currentUid = u.uid;
        return json(user(u));
    }

    private static MockResponse register(StandInData d, Map<String, String> p) {
        String email = p.get("email");
        String password = p.get("password");
        if (!notEmpty(email) || !notEmpty(password)) {
            return error(400, "邮箱和密码不能为空");
        }
        if (d.userByEmail(email.trim()) != null) {
            return error(409, "邮箱已注册");
        }
        StandInData.User u = new StandInData.User();
        int uid = 0;
        for (StandInData.User other : d.users) {
            uid = Math.max(uid, other.uid);
        }
        u.uid = uid + 1;
        u.email = email.trim();
        u.password = password;
        u.nickname = notEmpty(p.get("nickname")) ? p.get("nickname") : u.email;
        u.avatar = "/image/avatar/" + u.uid + ".png";
        u.sign = "";
        d.users.add(u);
        d.currentUid = u.uid;
        return json(user(u));
    }

    private static MockResponse updateUser(StandInData d, String field, String value) {
        StandInData.User u = d.current();
        if (value == null) {
            return error(400, field + " missing");
        }
        switch (field) {
            case "avatar":
                u.avatar = value.startsWith("http") || value.startsWith("/") ? value : "/image/avatar/" + value;
                return json(user(u));
            case "nickname":
                u.nickname = value;
                return ok();
            default:
                u.sign = value;
                return new MockResponse().setResponseCode(200);
        }
    }

    private static MockResponse updatePassword(StandInData d, String oldPw, String newPw) {
        StandInData.User u = d.current();
        if (u.password == null || !u.password.equals(oldPw) || !notEmpty(newPw)) {
            return error(400, "原密码错误");
        }
        u.password = newPw;
        return new MockResponse().setResponseCode(200);
    }

    /**
     * An upload token for the signed-in user, in the SDK's shape (name:sign:policy, the policy a
     * URL-safe Base64 JSON with scope and deadline), with the one key it allows.
     */
    private static MockResponse uploadToken(StandInData d, String uid) {
        StandInData.User u = d.current();
        if (!String.valueOf(u.uid).equals(uid)) {
            return error(401, "未登录");
        }
        String key = "avatar-" + u.uid + "-" + d.nextId() + ".png";
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "avatar:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = "standin:" + UUID.randomUUID() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        d.uploadTokens.put(token, key);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("key", key);
        return json(o);
    }

    // ---- history and favourites ----

    private static StandInData.Record findRecord(List<StandInData.Record> list, int uid, String url) {
        for (StandInData.Record r : list) {
            if (r.uid == uid && r.url != null && r.url.equals(url)) {
                return r;
            }
        }
        return null;
    }

    private static MockResponse addRecord(StandInData d, List<StandInData.Record> list, Map<String, String> p, int uid) {
        if (d.user(uid) == null) {
            return error(401, "未登录");
        }
        String url = p.get("url");
        if (!notEmpty(url)) {
            return error(400, "url missing");
        }
        StandInData.Record r = findRecord(list, uid, url);
        String now = StandInData.now();
        if (r == null) {
            r = new StandInData.Record();
            r.id = d.nextId();
            r.uid = uid;
            r.url = url;
            r.createTime = now;
            list.add(r);
        }
        r.title = p.get("title");
        r.cover = p.get("cover");
        if (p.containsKey("playUrl")) {
            r.playUrl = p.get("playUrl");
            r.playTitle = p.get("playTitle");
        }
        r.updateTime = now;
        r.order = d.nextId();
        return ok();
    }

    private static MockResponse deleteRecord(List<StandInData.Record> list, int uid, String url, boolean byPlayUrl) {
        boolean removed = list.removeIf(r -> r.uid == uid
                && (url != null && (url.equals(r.url) || (byPlayUrl && url.equals(r.playUrl)))));
        return removed ? ok() : error(404, "no record " + url);
    }

    /** Newest first; a time given names the last one of the previous page. */
    private static JsonObject records(List<StandInData.Record> list, int uid, String before, boolean byCreate) {
        List<StandInData.Record> mine = new ArrayList<>();
        for (StandInData.Record r : list) {
            if (r.uid == uid) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparingLong((StandInData.Record r) -> r.order).reversed());
        JsonArray results = new JsonArray();
        boolean hasMore = false;
        for (StandInData.Record r : mine) {
            String time = byCreate ? r.createTime : r.updateTime;
            if (notEmpty(before) && time.compareTo(before) >= 0) {
                continue;
            }
            if (results.size() == PAGE_SIZE) {
                hasMore = true;
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("create_time", r.createTime);
            o.addProperty("update_time", r.updateTime);
            o.addProperty("title", r.title);
            o.addProperty("url", r.url);
            o.addProperty("cover", r.cover);
            o.addProperty("latest_play_url", r.playUrl);
            o.addProperty("latest_play_title", r.playTitle);
            results.add(o);
        }
        JsonObject page = new JsonObject();
        page.add("results", results);
        page.addProperty("hasMore", hasMore);
        return page;
    }

    // ---- comments ----

    private static JsonObject comment(StandInData d, StandInData.Comment c) {
        JsonObject o = new JsonObject();
        StandInData.User u = d.user(c.uid);
        StandInData.Anime a = d.anime(c.animeId);
        o.addProperty("id", c.id);
        o.addProperty("uid", c.uid);
        o.addProperty("nickname", u == null ? "用户" + c.uid : u.nickname);
        o.addProperty("avatar", u == null ? null : StandInServer.abs(u.avatar));
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.createTime);
        o.addProperty("link", c.link != null ? c.link : a == null ? null : SitePages.detailLink(d.linkSite, a));
        o.addProperty("title", c.title != null ? c.title : a == null ? null : a.title);
        o.addProperty("isDetail", c.isDetail);
        if (c.replyUid != null) {
            StandInData.User to = d.user(c.replyUid);
            o.addProperty("replyUid", c.replyUid);
            o.addProperty("replyNickname", to == null ? null : to.nickname);
        }
        o.addProperty("reportCount", 0);
        o.addProperty("type", "COMMENT");
        return o;
    }

    private static boolean sameAnime(StandInData d, StandInData.Comment c, String link) {
        StandInData.Anime a = d.animeOf(link);
        if (a != null) {
            return c.animeId == a.id;
        }
        return link != null && link.equals(c.link);
    }

    private static JsonArray commentList(StandInData d, List<StandInData.Comment> list) {
        list.sort(Comparator.comparingLong((StandInData.Comment c) -> c.id).reversed());
        JsonArray array = new JsonArray();
        for (StandInData.Comment c : list) {
            array.add(comment(d, c));
        }
        return array;
    }

    private static JsonArray comments(StandInData d, String link, String maxId) {
        long max = notEmpty(maxId) ? Long.parseLong(maxId) : Long.MAX_VALUE;
        List<StandInData.Comment> list = new ArrayList<>();
        for (StandInData.Comment c : d.comments) {
            if (c.id < max && sameAnime(d, c, link)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((StandInData.Comment c) -> c.id).reversed());
        return commentList(d, new ArrayList<>(list.subList(0, Math.min(PAGE_SIZE, list.size()))));
    }

    private static MockResponse postComment(StandInData d, Map<String, String> p) {
        int uid = intParam(p, "uid", d.currentUid);
        if (d.user(uid) == null) {
            return error(401, "未登录");
        }
        if (!notEmpty(p.get("content"))) {
            return error(400, "评论内容不能为空");
        }
        StandInData.Comment c = new StandInData.Comment();
        c.id = d.nextId();
        c.uid = uid;
        c.content = p.get("content");
        c.createTime = StandInData.now();
        c.link = p.get("link");
        c.title = p.get("title");
        StandInData.Anime a = d.animeOf(c.link);
        c.animeId = a == null ? 0 : a.id;
        if (c.title == null && a != null) {
            c.title = a.title;
        }
        if (notEmpty(p.get("replyId"))) {
            c.replyId = Long.parseLong(p.get("replyId"));
        }
        if (notEmpty(p.get("replyUid"))) {
            c.replyUid = Integer.parseInt(p.get("replyUid"));
        }
        c.isDetail = "true".equals(p.get("isDetail")) || "1".equals(p.get("isDetail")) ? 1 : 0;
        d.comments.add(c);
        return ok();
    }

    private static MockResponse deleteComment(StandInData d, String id) {
        if (!notEmpty(id)) {
            return error(400, "id missing");
        }
        long value = Long.parseLong(id);
        return d.comments.removeIf(c -> c.id == value) ? ok() : error(404, "no comment " + id);
    }

    /** ALL: every comment; SELF: the signed-in user's; any other type: the replies to that user. */
    private static JsonArray manageComments(StandInData d, String type) {
        List<StandInData.Comment> list = new ArrayList<>();
        for (StandInData.Comment c : d.comments) {
            if ("ALL".equals(type)
                    || ("SELF".equals(type) && c.uid == d.currentUid)
                    || (!"ALL".equals(type) && !"SELF".equals(type) && c.replyUid != null && c.replyUid == d.currentUid)) {
                list.add(c);
            }
        }
        return commentList(d, list);
    }

    // ---- helpers ----

    /** The account's own endpoints and comment writes answer only a signed-in user. */
    private static boolean needsUser(String method, String path) {
        if (path.startsWith("account/")) {
            return !path.equals("account/login") && !path.equals("account/register")
                    && !path.equals("account/retrievePassword");
        }
        return path.startsWith("comment") && !(method + " " + path).equals("GET comment");
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        String v = p.get(name);
        if (!notEmpty(v)) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static MockResponse json(JsonElement body) {
        return StandInServer.text(200, "application/json", GSON.toJson(body));
    }

    private static MockResponse ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        return json(o);
    }

    private static MockResponse error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return StandInServer.text(code, "application/json", GSON.toJson(o));
    }
}
