/*
 * Robolectric tests of SiteParser.create, which picks a parser from a page URL. The first test
 * builds a detail page under each Api base URL and expects the mapped class. It also expects the
 * page as the parser's url and ApiConstants.SERVER as its baseUrl. The second test expects null
 * for a server path that matches no family. The third saves a filter word to SearchRuleCache and
 * checks containsKeyword on two titles.
 */
package info.quanovan.funemo.rules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.parser.*;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.util.cache.SearchRuleCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SiteParser.create: a page of each site family gets that family's parser, an unknown site none; keyword filter. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    @Test
    public void eachSitePrefixPicksItsParser() {
        // A LinkedHashMap keeps insertion order, so any failure is reported for the first family
        // in this list. Mirror and backup bases map to the same class as their main site.
        Map<String, Class<?>> families = new LinkedHashMap<>();
        families.put(Api.acgnyaUrl, AcgnyaSource.class);
        families.put(Api.jujiUrl, JujiSource.class);
        families.put(Api.stuiVodUrl, StuiVodParser.class);
        families.put(Api.stuiVodMirrorUrl, StuiVodParser.class);
        families.put(Api.fedSiteUrl, FedSiteParser.class);
        families.put(Api.playerSourceUrl, PlayerUrlSource.class);
        families.put(Api.playerSourceMirrorUrl, PlayerUrlSource.class);
        families.put(Api.playerSourceBackupUrl, PlayerUrlSource.class);
        families.put(Api.animePageUrl, AnimePageParser.class);
        families.put(Api.scrollContentUrl, ScrollContentParser.class);
        families.put(Api.dualSiteUrl, DualSiteParser.class);
        families.put(Api.dualSiteMirrorUrl, DualSiteParser.class);
        families.put(Api.dm995Url, ListSiteParser.class);
        families.put(Api.siteTwoUrl, SiteTwoParser.class);
        families.put(Api.vodListUrl, VodListParser.class);
        families.put(Api.gimyUrl, GimySource.class);
        families.put(Api.sortItemUrl, SortItemParser.class);
        families.put(Api.siteOneUrl, SiteOneParser.class);
        for (Map.Entry<String, Class<?>> family : families.entrySet()) {
            // Every base gets the same suffix, so only the prefix can decide which parser is
            // picked.
            String page = family.getKey() + "/detail/1.html";
            SiteParser parser = SiteParser.create(page);
            // Mapping a null parser to a null class turns a missing match into an assertion
            // failure that names the page. That failure also stops the test before the next lines
            // dereference parser.
            assertEquals(page, family.getValue(), parser == null ? null : parser.getClass());
            assertEquals(page, parser.url);
            assertEquals(ApiConstants.SERVER, parser.baseUrl);
        }
    }

    @Test
    public void unknownSiteGetsNoParser() {
        // A page under the server whose path matches no family must give null, not some default
        // parser.
        assertNull(SiteParser.create(ApiConstants.SERVER + "/unknown-site/detail/1.html"));
    }

    @Test
    public void cachedFilterWordsMarkTitles() {
        // The filter word is saved before the parser is created. A title containing it anywhere,
        // as in 某某 禁播版, is marked, and a title without it is not.
        SearchRuleCache.saveFilters(Arrays.asList("禁播"));
        SiteParser parser = SiteParser.create(Api.stuiVodUrl + "/search/x.html");
        assertTrue(parser.containsKeyword("某某 禁播版"));
        assertFalse(parser.containsKeyword("星之旅人"));
    }
}
