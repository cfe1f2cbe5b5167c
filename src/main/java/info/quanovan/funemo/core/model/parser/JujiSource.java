/*
 * Parses pages of a third video site that has a single episode list rather than per-line groups.
 * parsePlay and parseDetail therefore fill the single-list setEpisode setters. Episode and item
 * links are the raw href with no host prefix. Search results are filtered both by containsKeyword
 * and by requiring the keyword in the title.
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

public class JujiSource extends SiteParser {

    /**
     * Episodes come from the first div.juji_list only; if it is absent, an empty list is set. No
     * default line is chosen, and a matching episode is only flagged selected.
     */
    @Override
    public PlayDetail parsePlay(Document doc) {

        PlayDetail playDetail = new PlayDetail();
        playDetail.setPlayLink(url);
        List<Episode> episodes = new ArrayList<>();

        if (doc.selectFirst("div.juji_list") != null) {
            Element ep = doc.selectFirst("div.juji_list");
            Elements eps = ep.select("a");
            for (Element epIt : eps) {
                Episode episode = new Episode();
                // Links are used as they appear in href, with no host prefix, so url must
                // match that exact form to be marked.
                episode.setLink(epIt.attr("href"));
                if (episode.getLink().equals(url)) {
                    episode.setSelect(true);
                }
                episode.setName(epIt.text());
                episodes.add(episode);
            }
            playDetail.setLines(null);
        }
        playDetail.setEpisode(episodes);
        return playDetail;
    }

    /**
     * Reads metadata by position in ul.moviedteail_list. Items 0 tags, 1 area and 2 years each
     * come from their first anchor, and item 4 gives the views as whole text. The list needs at
     * least five items, and items 0 to 2 must each hold an anchor.
     */
    @Override
    public AnimeDetail parseDetail(Document doc) {
        AnimeDetail animeDetail = new AnimeDetail();
        String cover = doc.selectFirst("div.dyimg").selectFirst("img").attr("src");
        // A cover without an http scheme, such as one starting with //, gets http: in front.
        animeDetail.setCover(cover.startsWith("http") ? cover : ("http:" + cover));
        animeDetail.setTitle(doc.selectFirst("h1").text());
        Elements elements = doc.selectFirst("ul.moviedteail_list").select("li");
        animeDetail.setArea(elements.get(1).selectFirst("a").text());
        animeDetail.setYears(elements.get(2).selectFirst("a").text());
        animeDetail.setTags(elements.get(0).selectFirst("a").text());
        animeDetail.setViews(elements.get(4).text());
        animeDetail.setIntro(doc.selectFirst("div.yp_context").text());
        List<Episode> episodes = new ArrayList<>();
        // Detail episodes come from div.paly_list_btn, a different block from the div.juji_list
        // that parsePlay reads.
        if (doc.selectFirst("div.paly_list_btn") != null) {
            Elements eps = doc.selectFirst("div.paly_list_btn").select("a");
            for (Element epIt : eps) {
                Episode episode = new Episode();
                episode.setLink(epIt.attr("href"));
                episode.setName(epIt.text());
                episodes.add(episode);
            }
        }
        animeDetail.setEpisode(episodes);
        return animeDetail;
    }

    /**
     * Requires div.search_list. Every li must hold an anchor with an img, and a p.nostag for the
     * description.
     */
    @Override
    public PageResult<SearchItem> parseSearch(Document dom, String keyword) {
        Elements vodList = dom.selectFirst("div.search_list")
                .select("li");
        PageResult<SearchItem> pageResult = new PageResult<>();
        List<SearchItem> list = new ArrayList<>();
        for (Element vodItem : vodList) {
            Element tag = vodItem.selectFirst("a");
            Element img = tag.selectFirst("img");
            String title = img.attr("alt");
            if (containsKeyword(title)) {
                continue;
            }
            // contains is literal and case-sensitive, so title Foo Bar is dropped for keyword foo;
            // an empty keyword keeps every title.
            if (!title.contains(keyword)) {
                continue;
            }
            SearchItem item = new SearchItem();
            String cover = img.attr("data-original");
            // Relative covers get Api.jujiUrl, while the item link stays the raw href.
            if (!cover.startsWith("http")) {
                cover = Api.jujiUrl + cover;
            }
            item.setCover(cover);
            item.setLink(tag.attr("href"));
            item.setTitle(title);
            Element update = tag.selectFirst("div.jidi");
            if (update != null) {
                item.setStatus(update.text());
            }
            String content = vodItem.selectFirst("p.nostag").text();
            item.setDescription(content);
            list.add(item);
        }
        pageResult.setResults(list);
        pageResult.setHasMore(StringUtils.isNotEmpty(list));
        return pageResult;
    }
}
