/*
 * Logs in before the test, collects 星之旅人 from its detail screen and plays an episode of 夏日回响. It
 * then checks the Mine tab's collection and history screens. Each screen must list its own anime
 * and not the other, and history names the watched episode. openDetail opens a home row's detail
 * from main, which setup leaves on the main activity. The play is confirmed by polling the
 * server's account/history before leaving, so the history screen has a record to show.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.CollectionActivity;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A logged-in user collects one anime and watches another; Mine's 我的收藏 and 观看历史 each list only their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryFavouritesTest {

    /**
     * The launched main activity; detail and Mine screens are opened from it, and UserSteps.back
     * returns to it.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        main = StartLauncher.run(2, 15000).get(1);
        UserSteps.login(main, "demo@funemo.test", "demo1234");
    }

    @Test
    public void collectedShowsInFavouritesAndWatchedInHistory() throws Exception {
        Activity detail = openDetail("星之旅人");
        // The episode label shows the detail has loaded; the idle after it lets the collect-state
        // request settle before the tap.
        AppDriver.waitForText(detail, "第1集", 15000);
        // The collect state the loaded detail asks for must answer first, or it overwrites the tap's.
        AppDriver.idle(1000);
        detail.findViewById(R.id.tv_collect).performClick();
        // 已收藏 on the button confirms the collect tap took effect.
        AppDriver.waitForText(detail, "已收藏", 5000);

        Activity other = openDetail("夏日回响");
        AppDriver.waitForText(other, "第4集", 15000).performClick();
        // Opening the play screen is what the history poll below waits on.
        Activity play = AppDriver.openNext(other.getClass(), 5000);
        // A failed request counts as not yet recorded, so polling goes on until the server lists
        // 夏日回响 or time runs out; the history screen below checks the outcome.
        AppDriver.waitFor(() -> {
            try {
                return UserSteps.api("account/history", null).contains("夏日回响");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        // Returns to main so the Mine entries can be tapped.
        UserSteps.back(main);

        Activity favourites = UserSteps.open(main, R.id.tv_collection);
        assertEquals(CollectionActivity.class, favourites.getClass());
        AppDriver.waitForText(favourites, "星之旅人", 5000);
        // 夏日回响 was only watched, never collected, so it must be absent from favourites.
        assertNull(AppDriver.findText(favourites.getWindow().getDecorView(), "夏日回响"));
        StartLauncher.report(33, favourites);
        UserSteps.back(main);

        Activity history = UserSteps.open(main, R.id.tv_history);
        AppDriver.waitForText(history, "夏日回响", 5000);
        // The history row names 第4集, the episode clicked above.
        AppDriver.waitForText(history, "观看到「第4集」话", 1000);
        AppDriver.waitForText(history, "播放记录", 1000);
        // 星之旅人 was collected but not played, so it must be absent from history.
        assertNull(AppDriver.findText(history.getWindow().getDecorView(), "星之旅人"));
        StartLauncher.report(34, history);
    }

    /**
     * Waits for the title on the home list, clicks its row and returns the activity started after
     * main.
     */
    private Activity openDetail(String title) throws Exception {
        AnimeDetailTest.clickItem(AppDriver.waitForText(main, title, 10000));
        return AppDriver.openNext(main.getClass(), 5000);
    }
}
