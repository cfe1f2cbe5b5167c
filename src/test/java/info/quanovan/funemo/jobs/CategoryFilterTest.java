package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.fragment.CategoryFragment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryFilterTest {

    /**
     * Every type of the 分类 tab reloads the list from its own page and one anime of each opens its
     * detail with episodes, and an episode plays: 剧集 the series, 电影 the film, 动漫 with the
     * category 机战 the one anime of that tag, 日剧 with 奇幻 the Japanese series of that tag, 日影
     * the Japanese film.
     */
    @Test
    public void everyTypeListsAndOpensItsAnime() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        View page = null;
        // The last CategoryFragment found wins; if there is none, page stays null and the next
        // line fails.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            page = f instanceof CategoryFragment ? f.getView() : page;
        }
        View list = page.findViewById(R.id.animeList);
        // type, category (or none), an anime listed and opened, one not listed, an episode of the opened one
        String[][] steps = {
                {"剧集", null, "夏日回响", "时之回廊 剧场版", "第4集"},
                {"电影", null, "时之回廊 剧场版", "夏日回响", "正片"},
                {"动漫", "机战", "机甲黎明", "时之回廊 剧场版", "第5集"},
                {"日剧", "奇幻", "星之旅人", "夏日回响", "第3集"},
                {"日影", null, "时之回廊 剧场版", "星之旅人", "正片"}};
        walk(main, page, list, steps);
    }

    /**
     * For each step: taps the type (and the category) on the page, waits until the list shows the
     * one anime and not the other, taps the first, waits for the episode in its detail and plays it.
     */
    static void walk(Activity main, View page, View list, String[][] steps) throws Exception {
        for (String[] step : steps) {
            // The type and category texts must be visible on the page at tap time, or this throws.
            AppDriver.findText(page, step[0]).performClick();
            if (step[1] != null) {
                AppDriver.findText(page, step[1]).performClick();
            }
            // Requiring the other anime to be absent too keeps the previous, still-showing list
            // from passing.
            boolean listed = AppDriver.waitFor(() -> AppDriver.findText(list, step[2]) != null
                    && AppDriver.findText(list, step[3]) == null, 15000);
            assertTrue(step[0] + " " + AppDriver.texts(list), listed);
            AnimeDetailTest.clickItem(AppDriver.findText(list, step[2]));
            Activity detail = AppDriver.openNext(main.getClass(), 5000);
            AppDriver.waitForText(detail, step[4], 15000).performClick();
            // The activity started from the detail is the player screen.
            View player = AppDriver.openNext(detail.getClass(), 5000).findViewById(R.id.video_player);
            // The private mUrl field is read by reflection. The Object cast picks
            // String.valueOf(Object), so null becomes "null" rather than throwing.
            boolean playing = AppDriver.waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(player, "mUrl")).contains("/video/"), 15000);
            assertTrue(step[0] + ": " + (Object) ReflectionHelpers.getField(player, "mUrl"), playing);
        }
    }
}
