/*
 * Drives the app from the home screen to an anime's detail screen and checks what that screen
 * shows. The test starts the server from its default data file, launches, and clicks the home row
 * holding the title. It then waits on the detail activity for two comments, the title, the line
 * label and an episode label. clickItem is shared with the other tests in this package that open
 * list rows.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.AnimeDetailActivity;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimeDetailTest {

    /** Taps 星之旅人 on the home screen: the detail shows its title, its line of episodes and the server's comments. */
    @Test
    public void homeItemOpensDetailWithEpisodesAndComments() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        List<Activity> shown = StartLauncher.run(2, 15000);
        Activity main = shown.get(1);
        // waitForText hands back the view showing the text, and clickItem climbs from it to the
        // list row, so the click lands on the row itself.
        clickItem(AppDriver.waitForText(main, "星之旅人", 10000));
        Activity detail = AppDriver.openNext(main.getClass(), 5000);
        assertEquals(AnimeDetailActivity.class, detail.getClass());
        // The first comment is given the longest wait because the detail's data must arrive first;
        // the later checks run on an already loaded screen.
        AppDriver.waitForText(detail, "画面太美了，星空那段看哭了", 15000);
        AppDriver.waitForText(detail, "第三集的反转没想到", 1000);
        AppDriver.waitForText(detail, "星之旅人", 1000);
        AppDriver.waitForText(detail, "线路1", 1000);
        AppDriver.waitForText(detail, "第3集", 1000);
        StartLauncher.report(31, detail);
    }

    /** Clicks the RecyclerView item that holds the view. */
    static void clickItem(View view) {
        View item = view;
        ViewParent parent = item.getParent();
        // The view must lie inside a RecyclerView: otherwise the walk reaches a parent that is not
        // a View, and the cast throws.
        while (!(parent instanceof RecyclerView)) {
            item = (View) parent;
            parent = item.getParent();
        }
        // The clicked view is the RecyclerView's direct child. For example, text view → row layout
        // → item view, whose parent is the list.
        item.performClick();
    }
}
