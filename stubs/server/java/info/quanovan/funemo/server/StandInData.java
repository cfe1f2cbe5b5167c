// Stand-in server for the app's API and the video sites: the data file it serves from, and the state that writes change.
package info.quanovan.funemo.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The content of one data file, plus what the requests since the last load wrote: users, comments,
 * history, favourites, the search log and uploaded avatars.
 */
public class StandInData {

    private static final Pattern DETAIL = Pattern.compile("/detail/(\\d+)");
    private static final Pattern PLAY = Pattern.compile("/play/(\\d+)-(\\d+)-(\\d+)");

    public static class User {
        int uid;
        String nickname;
        String email;
        String password;
        String avatar;
        String sign;
        String expire;
        int vip;
        int score;
    }

    public static class Line {
        String name;
        List<String> episodes = new ArrayList<>();
    }

    public static class Comment {
        long id;
        int uid;
        String content;
        String createTime;
        Long replyId;
        Integer replyUid;
        int animeId;
        String link;
        String title;
        int isDetail = 1;
    }

    public static class Anime {
        int id;
        String title;
        String color;
        String area;
        String year;
        String tags;
        String update;
        String intro;
        int views;
        int weekday;
        List<String> sections = new ArrayList<>();
        List<Line> lines = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    public static class Section {
        String key;
        String title;
    }

    public static class Rule {
        String type;
        String name;
    }

    /**
     * The filters of the sites' category pages: anime ids by kind (the sort page's tv, mov, acg;
     * the show pages' type ids and slugs), area names by area slug or language, tag names by kind
     * and class code, anime ids by season month and by the first letter of the title.
     */
    public static class Categories {
        Map<String, List<Integer>> kinds = new LinkedHashMap<>();
        Map<String, String> areas = new LinkedHashMap<>();
        Map<String, Map<String, String>> classes = new LinkedHashMap<>();
        Map<String, List<Integer>> seasons = new LinkedHashMap<>();
        Map<String, List<Integer>> letters = new LinkedHashMap<>();
    }

    /** The anime a ranking type lists: those of one area and one kind of {@link Categories#kinds}. */
    public static class Ranking {
        String area;
        String kind;
    }

    /** One history or favourite entry of a user. */
    public static class Record {
        long id;
        int uid;
        String title;
        String cover;
        String url;
        String playTitle;
        String playUrl;
        String createTime;
        String updateTime;
        long order;
    }

    private static class FileContent {
        User user;
        List<User> users = new ArrayList<>();
        String linkSite = "stui-vod-url";
        String listSite = "stui-url";
        Map<String, String> searchSites = new LinkedHashMap<>();
        List<Rule> searchRules = new ArrayList<>();
        List<String> hot = new ArrayList<>();
        List<String> banList = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
        Categories categories = new Categories();
        Map<String, Ranking> rankings = new LinkedHashMap<>();
        JsonObject config = new JsonObject();
        List<Anime> anime = new ArrayList<>();
    }

    final List<User> users = new ArrayList<>();
    final List<Anime> anime;
    final List<Section> sections;
    final Categories categories;
    final Map<String, Ranking> rankings;
    final List<Rule> searchRules;
    final Map<String, String> searchSites;
    final List<String> hot;
    final List<String> banList;
    final JsonObject config;
    final String linkSite;
    final String listSite;
    final List<Comment> comments = new ArrayList<>();
    final List<Record> history = new ArrayList<>();
    final List<Record> collects = new ArrayList<>();
    final Map<String, Integer> searchLog = new LinkedHashMap<>();
    /** Upload tokens that getToken issued, each with the one key it allows. */
    final Map<String, String> uploadTokens = new LinkedHashMap<>();
    /** Uploaded files by key. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The user of the last login or register; 0, nobody, after a load. */
    int currentUid;
    private long sequence;

    private StandInData(FileContent content) {
        if (content.user != null) {
            users.add(content.user);
        }
        users.addAll(content.users);
        anime = content.anime;
        sections = content.sections;
        categories = content.categories;
        rankings = content.rankings;
        searchRules = content.searchRules;
        searchSites = content.searchSites;
        hot = content.hot;
        banList = content.banList;
        config = content.config;
        linkSite = content.linkSite;
        listSite = content.listSite;
        for (Anime a : anime) {
            for (Comment c : a.comments) {
                c.animeId = a.id;
                comments.add(c);
                sequence = Math.max(sequence, c.id);
            }
        }
    }

    public static StandInData load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // The parser is lenient, so the file may start with a // comment line.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            return new StandInData(new Gson().fromJson(root, FileContent.class));
        }
    }

    long nextId() {
        return ++sequence;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Anime anime(int id) {
        for (Anime a : anime) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The anime a detail or play link names, or null. */
    Anime animeOf(String link) {
        if (link == null) {
            return null;
        }
        Matcher m = PLAY.matcher(link);
        if (m.find()) {
            return anime(Integer.parseInt(m.group(1)));
        }
        m = DETAIL.matcher(link);
        if (m.find()) {
            return anime(Integer.parseInt(m.group(1)));
        }
        return null;
    }

    /** {line, episode}, both 1-based, of a play link; null for other links. */
    static int[] playOf(String link) {
        if (link == null) {
            return null;
        }
        Matcher m = PLAY.matcher(link);
        if (!m.find()) {
            return null;
        }
        return new int[]{Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
    }

    List<Anime> inSection(String key) {
        List<Anime> list = new ArrayList<>();
        for (Anime a : anime) {
            if (a.sections.contains(key)) {
                list.add(a);
            }
        }
        return list;
    }

    Section section(String key) {
        for (Section s : sections) {
            if (s.key.equals(key)) {
                return s;
            }
        }
        return null;
    }

    List<Anime> search(String keyword) {
        List<Anime> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        String kw = keyword.trim().toLowerCase();
        for (Anime a : anime) {
            if (a.title.toLowerCase().contains(kw) || (a.tags != null && a.tags.toLowerCase().contains(kw))) {
                list.add(a);
            }
        }
        return list;
    }

    User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    User current() {
        return user(currentUid);
    }
}
