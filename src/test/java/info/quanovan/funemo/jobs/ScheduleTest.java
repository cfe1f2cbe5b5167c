/*
 * Robolectric UI test that runs the app from launch to the schedule screen and checks the day tabs
 * against titles the server lists. After launch it clicks the schedule entry and asserts the next
 * screen is ScheduleActivity. For two day tabs it then clicks the tab and waits for a title; the
 * first tab also checks an episode-count label and passes the screen to StartLauncher.report.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.ScheduleActivity;

import static org.junit.Assert.assertEquals;

/**
 * NATIVE graphics mode has Robolectric draw views with real graphics rather than no-op shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleTest {

    /** The home's schedule entry opens the week; the day tabs show the anime the server lists for that day. */
    @Test
    public void scheduleShowsEachDaysAnime() throws Exception {
        // Index 1 of the list StartLauncher.run returns is used as the screen that holds the
        // schedule entry.
        Activity main = StartLauncher.run(2, 15000).get(1);
        main.findViewById(R.id.ll_schedule).performClick();
        Activity schedule = AppDriver.openNext(main.getClass(), 5000);
        assertEquals(ScheduleActivity.class, schedule.getClass());
        AppDriver.waitForText(schedule, "三", 1000).performClick();
        // The title wait allows 15 seconds, while the tab waits allow 1 second, because it has to
        // cover the load that starts after the tab click.
        AppDriver.waitForText(schedule, "夏日回响", 15000);
        AppDriver.waitForText(schedule, "全12集", 1000);
        StartLauncher.report(13, schedule);
        AppDriver.waitForText(schedule, "五", 1000).performClick();
        AppDriver.waitForText(schedule, "机甲黎明", 15000);
    }
}
