/*
 * Opens the rankings from the home screen and walks its five tabs. Each tab must list its two
 * expected texts, and its first entry must open a detail. Each table row pairs a tab label with
 * two texts the page must show. From index 2 on, a page must also leave out 星之旅人 and an anime of
 * another area. The page view is taken from the adapter's fragment at the row's own index, so the
 * table's order must match the pager's tabs. The test does not call StandInServer.start.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.AnimeDetailActivity;
import info.quanovan.funemo.core.ui.activity.RankingActivity;
import info.quanovan.funemo.core.ui.adapter.FragmentTabAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingTest {

    /**
     * The home's ranking entry opens the rankings: 播放 lists the most viewed first with its count,
     * 日剧, 韩剧 and 泰剧 only the server's dramas of that area; the first entry of each tab opens its
     * detail.
     */
    @Test
    public void everyTabListsItsKindAndOpensADetail() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        main.findViewById(R.id.ll_ranking).performClick();
        Activity ranking = AppDriver.openNext(main.getClass(), 5000);
        assertEquals(RankingActivity.class, ranking.getClass());
        ViewPager pager = ranking.findViewById(R.id.mViewPage);
        // Each row holds the tab label, the entry clicked to open its detail, and a second text:
        // another title, or the entry's count or update line.
        String[][] tabs = {{"播放", "时之回廊 剧场版", "9900 次播放"}, {"收藏", "星之旅人", "更新至第3集"},
                {"日剧", "东京晚风食堂", "京都雨季"}, {"韩剧", "首尔咖啡恋曲", "汉江律师"}, {"泰剧", "曼谷之心", "清迈雨夜"}};
        for (int i = 0; i < tabs.length; i++) {
            String[] tab = tabs[i];
            // The tab is tapped by its label inside mTabSegment; the page is then read from the
            // adapter at index i.
            AppDriver.findText(ranking.findViewById(R.id.mTabSegment), tab[0]).performClick();
            View page = ((FragmentTabAdapter<?>) pager.getAdapter()).getItem(i).getView();
            // Pages load asynchronously, so both texts must appear within the wait; on failure,
            // texts(page) adds what the page shows to the message.
            boolean listed = AppDriver.waitFor(() -> AppDriver.findText(page, tab[1]) != null && AppDriver.findText(page, tab[2]) != null, 15000);
            assertTrue(tab[0] + ": " + AppDriver.texts(page), listed);
            if (i > 1) {
                assertNull(AppDriver.texts(page).toString(), AppDriver.findText(page, "星之旅人"));
                // Index 2 (日剧) checks that 韩剧's first title is absent, while 韩剧 and 泰剧 check 日剧's.
                // For example, i = 4 → tabs[2][1] = 东京晚风食堂.
                assertNull(AppDriver.findText(page, tabs[i == 2 ? 3 : 2][1]));
            }
            AnimeDetailTest.clickItem(AppDriver.findText(page, tab[1]));
            // openNext after ranking picks up the detail started by the row click.
            Activity detail = AppDriver.openNext(ranking.getClass(), 5000);
            assertEquals(AnimeDetailActivity.class, detail.getClass());
            // 线路1 on the detail shows the opened anime's lines have loaded.
            AppDriver.waitForText(detail, "线路1", 15000);
        }
        StartLauncher.report(14, ranking);
    }
}
