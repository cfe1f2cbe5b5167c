/*
 * Parses pages of one video site into the app's entity objects. Play pages become per-line episode
 * lists with the current episode marked. Detail pages become cover, title, tag text, intro and
 * episodes. Search pages become a filtered list of items. Every episode link is Api.acgnyaUrl plus
 * the anchor href, and parsePlay compares those links with the url field from SiteParser, so
 * marking works only when url holds that same full form.
 */
package info.quanovan.funemo.core.model.parser;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AcgnyaSource extends SiteParser {

    /**
     * Each div.module-play-list-content block becomes one line, in page order, holding one Episode
     * per anchor. line counts blocks, so a match in the third block sets the default line to 2. If
     * nothing matches, setDefaultLine is never called, and if several blocks hold the same link
     * the last match wins.
     */
    @Override
    public PlayDetail parsePlay(Document doc) {

        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);
        Elements playLines = doc.select("div.module-play-list-content");
        List<List<Episode>> episodes = new ArrayList<>();
        List<Episode> sourceEp;
        int line = 0;
        for (Element epAt : playLines) {
            sourceEp = new ArrayList<>();
            Elements sourceEpt = epAt.select("a");
            for (Element epIt : sourceEpt) {
                Episode episode = new Episode();
                episode.setLink(Api.acgnyaUrl + epIt.attr("href"));
                // Matching relies on url having the Api.acgnyaUrl prefix that is added to each
                // href.
                if (episode.getLink().equals(url)) {
                    episode.setSelect(true);
                    playDetail.setDefaultLine(line);
                }
                episode.setName(epIt.text());
                sourceEp.add(episode);
            }
            line++;
            episodes.add(sourceEp);
        }
        playDetail.setLines(null);
        playDetail.setEpisodes(episodes);
        return playDetail;
    }

    /**
     * Cover and title come from the first img inside div.module-item-pic. The chained selectFirst
     * calls need that block and the tag and intro blocks to be present. Episodes are grouped per
     * play block as in parsePlay, without a selected flag or default line.
     */
    @Override
    public AnimeDetail parseDetail(Document doc) {
        AnimeDetail animeDetail = new AnimeDetail();

        Element img = doc.selectFirst("div.module-item-pic")
                .selectFirst("img");
        // The image proxy prefix is removed so the wrapped image address remains; a value that
        // then starts with // gets http: in front.
        String imgUrl = img
                .attr("data-original")
                .replace("http://acgnya.com/img.php?url=", "");
        animeDetail.setCover(imgUrl.startsWith("http") ? imgUrl : ("http:" + imgUrl));
        animeDetail.setTitle(img.attr("alt"));
        animeDetail.setArea(doc.selectFirst("div.module-info-tag")
                .text());
        animeDetail.setIntro(doc.selectFirst("div.module-info-introduction-content")
                .text());
        Elements playLines = doc.select("div.module-play-list-content");
        List<List<Episode>> episodes = new ArrayList<>();
        List<Episode> ep;
        for (Element epAt : playLines) {
            ep = new ArrayList<>();
            Elements sourceEpt = epAt.select("a");
            for (Element epIt : sourceEpt) {
                Episode episode = new Episode();
                episode.setLink(Api.acgnyaUrl + epIt.attr("href"));
                episode.setName(epIt.text());
                ep.add(episode);
            }
            episodes.add(ep);
        }
        animeDetail.setEpisodes(episodes);


        return animeDetail;
    }

    /**
     * Returns an empty PageResult, with results and hasMore left at their defaults, when the page
     * has no div.module-items container.
     */
    @Override
    public PageResult<SearchItem> parseSearch(Document dom, String keyword) {
        PageResult<SearchItem> pageResult = new PageResult<>();
        if (dom.selectFirst("div.module-items") == null) {
            return pageResult;
        }
        Elements vodList = dom.selectFirst("div.module-items")
                .select("div.module-card-item");

        List<SearchItem> list = new ArrayList<>();
        // Each div.module-card-item yields one SearchItem unless containsKeyword flags its image
        // alt title; the keyword argument is not used in this method.
        for (Element vodItem : vodList) {
            Element tag = vodItem.selectFirst("a");
            Elements img = tag.select("img");
            String title = img.attr("alt");
            if (containsKeyword(title)) {
                continue;
            }
            SearchItem item = new SearchItem();
            String cover = img.attr("data-original")
                    .replace("http://acgnya.com/img.php?url=", "");
            // Relative covers are prefixed with Api.acgnyaUrl here, whereas parseDetail prepends
            // http: instead.
            if (!cover.startsWith("http")) {
                cover = Api.acgnyaUrl + cover;
            }
            item.setCover(cover);
            item.setTags("来源: acgnya");
            item.setLink(Api.acgnyaUrl + tag.attr("href"));
            item.setTitle(title);
            // The status note is optional, but the description block is read without a check, so
            // every card must contain div.module-info-item-content.
            Element update = tag.selectFirst("div.module-item-note");
            if (update != null) {
                item.setStatus(update.text());
            }
            String content =
                    vodItem.selectFirst(
                            "div.module-info-item-content"
                    ).text();
            item.setDescription(content);
            list.add(item);
        }
        pageResult.setResults(list);
        // hasMore only reports whether this page produced at least one item after filtering, so a
        // page whose cards were all filtered reports false.
        pageResult.setHasMore(StringUtils.isNotEmpty(list));
        return pageResult;
    }
}
