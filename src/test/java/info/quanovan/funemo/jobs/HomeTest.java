package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.AnimeDetailActivity;
import info.quanovan.funemo.core.ui.activity.web.WebActivity;
import info.quanovan.funemo.core.ui.adapter.FragmentTabAdapter;
import info.quanovan.funemo.server.StandInServer;
import info.quanovan.funemo.util.cache.HomeCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest {

    /**
     * JUnit runs this after each test even when the test fails, so the edited copy never stays
     * loaded.
     */
    @After
    public void restoreData() throws Exception {
        StandInServer.reload(StandInServer.defaultDataFile());
    }

    /**
     * With a title changed in a copy of the server's data file, every home tab (and the 超清 tab's
     * backup line) shows the new title, not the old; tapping it opens its detail with its episodes,
     * and an episode plays the server's video. One banner opens a detail, the other a web page.
     */
    @Test
    public void everyTabShowsTheDataFileAndPlaysAnEpisode() throws Exception {
        Path copy = Files.createTempFile("funemo-home", ".json");
        String data = new String(Files.readAllBytes(StandInServer.defaultDataFile()), StandardCharsets.UTF_8);
        // The match includes the key, quotes and the single space after the colon. If the data
        // file is formatted differently, nothing is replaced and the wait for the new title later
        // times out.
        Files.write(copy, data.replace("\"title\": \"机甲黎明\"", "\"title\": \"机甲黎明·重启\"").getBytes(StandardCharsets.UTF_8));
        StandInServer.start(copy);
        // The second activity in the list returned by the launcher is used as the main screen that
        // holds the tab bar and pager.
        Activity main = StartLauncher.run(2, 15000).get(1);
        ViewPager pager = main.findViewById(R.id.viewPage);
        List<String> tabs = HomeCache.getItems();
        View page = null;
        // The tab at position i in HomeCache is clicked and page i is read from the pager adapter,
        // so both must keep the same order.
        for (int i = 0; i < tabs.size(); i++) {
            AppDriver.findText(main.findViewById(R.id.tabSegment), tabs.get(i)).performClick();
            page = ((FragmentTabAdapter<?>) pager.getAdapter()).getItem(i).getView();
            openAndPlay(main, page, tabs.get(i), false);
        }
        // The last tab's page is copied into a local that is never reassigned so the lambda below
        // can capture it.
        View backup = page;
        // The list the adapter shows changes only on the main thread, with the adapter told.
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData();
        List<?> before = new ArrayList<>(shown);
        // Work scheduled on the io scheduler is queued on this test scheduler and runs only when
        // triggerActions is called, all at once on the test thread.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            AppDriver.findText(page, "切换线路").performClick();
            io.triggerActions();
        } finally {
            // Clearing the handler restores the default io scheduler even if the click throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Running the background work alone must leave the adapter's list equal to its earlier
        // copy.
        assertEquals(before, shown);
        assertTrue(AppDriver.waitFor(() -> AppDriver.findText(backup, "当前为备用线路, 点击切换回主线路") != null, 15000));
        // The backup run expects the detail link to contain "/fed-url/"; "QKB" is used only as the
        // label in failure messages.
        openAndPlay(main, page, "QKB", true);

        // The banner's caption is located first, then its sibling image view, found through the
        // shared parent, is clicked.
        View banner = AppDriver.waitForText(main, "星之旅人 第二季开播", 10000);
        ((ViewGroup) banner.getParent()).findViewById(R.id.iv_image).performClick();
        Activity detail = AppDriver.openNext(main.getClass(), 5000);
        assertEquals(AnimeDetailActivity.class, detail.getClass());
        AppDriver.waitForText(detail, "第3集", 15000);
        banner = AppDriver.waitForText(main, "夏日回响 完结纪念", 10000);
        ((ViewGroup) banner.getParent()).findViewById(R.id.iv_image).performClick();
        assertEquals(WebActivity.class, AppDriver.openNext(main.getClass(), 5000).getClass());
        StartLauncher.report(11, main);
    }

    /**
     * Taps the changed title on the page: it links to the backup line's site only on the backup;
     * its detail lists its lines and episodes, and 第2集 plays line 1's video.
     */
    private static void openAndPlay(Activity main, View page, String tab, boolean backup) throws Exception {
        // If the title never appears, the failure message lists every text on the page to show
        // what loaded instead.
        boolean shown = AppDriver.waitFor(() -> AppDriver.findText(page, "机甲黎明·重启") != null, 15000);
        assertTrue(tab + ": " + AppDriver.texts(page), shown);
        assertNull(AppDriver.findText(page, "机甲黎明"));
        AnimeDetailTest.clickItem(AppDriver.findText(page, "机甲黎明·重启"));
        Activity detail = AppDriver.openNext(main.getClass(), 5000);
        String link = detail.getIntent().getStringExtra("link");
        // This passes only when the link contains "/fed-url/" exactly when backup is true. It is
        // false for every home tab and true for the replay after the switch.
        assertEquals(tab + ": " + link, backup, link.contains("/fed-url/"));
        AppDriver.waitForText(detail, "第5集", 15000);
        AppDriver.waitForText(detail, "线路1", 1000);
        AppDriver.waitForText(detail, "第2集", 1000).performClick();
        Activity play = AppDriver.openNext(detail.getClass(), 5000);
        View player = play.findViewById(R.id.video_player);
        // While the field is null, String.valueOf yields "null", which fails the check, so polling
        // continues until the player has been given a URL.
        boolean playing = AppDriver.waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(player, "mUrl")).endsWith("/video/3/1/2.m3u8"), 15000);
        assertTrue(tab + ": " + (Object) ReflectionHelpers.getField(player, "mUrl"), playing);
    }
}
