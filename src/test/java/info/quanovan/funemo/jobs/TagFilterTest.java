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

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.fragment.AnimeCategoryFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagFilterTest {

    /**
     * Every source of the 标签 tab lists its anime from its own page and one anime of each opens its
     * detail with episodes, and an episode plays: 默认's catalog with the tag 冒险 the one anime of
     * that tag (its link made https by the app), 备用 with 机战 the one anime of that tag, 备用2 the
     * Japanese anime.
     */
    @Test
    public void everySourceListsAndOpensItsAnime() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        View page = null;
        // Keeps the last AnimeCategoryFragment found; with none, page stays null and the next line
        // fails.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            page = f instanceof AnimeCategoryFragment ? f.getView() : page;
        }
        View grid = page.findViewById(R.id.animeList);
        // source, tag (or none), an anime listed and opened, one not listed, an episode of the opened one
        String[][] steps = {
                {"默认", "冒险", "星之旅人", "夏日回响", "第3集"},
                {"备用", "机战", "机甲黎明", "星之旅人", "第5集"},
                {"备用2", null, "夏日回响", "机甲黎明", "第4集"}};
        // Each row is walked in order on the same page and grid; a null tag means that source is
        // used without picking a tag.
        CategoryFilterTest.walk(main, page, grid, steps);
    }
}
