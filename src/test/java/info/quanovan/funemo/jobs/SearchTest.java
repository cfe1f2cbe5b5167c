/*
 * Robolectric UI tests of the search screen opened from the main screen's search icon. Each search
 * screen is built by hand with an ActivityController from the intent the main screen started. A
 * test can therefore run one visit through to destroy and then open a fresh visit to see what was
 * kept. The first test checks results, the rule's tab, history and hot words across two visits.
 * The second blocks the io scheduler during a middle visit to check that history survives an early
 * exit.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.SearchActivity;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @After
    public void restoreData() throws Exception {
        StandInServer.reload(StandInServer.defaultDataFile());
    }

    /**
     * The home's search entry opens the search screen with the server's hot words; a keyword shows
     * the rule's tab with the server's matches only, and on the next visit it is in the history and
     * first among the hot words.
     */
    @Test
    public void keywordShowsMatchesAndJoinsHistoryAndHotWords() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        ActivityController<SearchActivity> first = open(main);
        SearchActivity search = first.get();
        // Waiting for a hot word first makes sure the screen has shown the server's hot words
        // before the query is submitted.
        AppDriver.waitForText(search, "星之旅人", 10000);

        ((SearchView) search.findViewById(R.id.action_search)).setQuery("烟火", true);
        // Passing true as the second argument of setQuery submits the query as if the user pressed
        // enter. This line waits for a matching title.
        AppDriver.waitForText(search, "夏日烟火大会", 10000);
        // The rule's tab must be inside tabSegment, not just somewhere on the screen.
        assertNotNull(AppDriver.findText(search.findViewById(R.id.tabSegment), "胖次"));
        // Titles that do not match the keyword, including the hot word seen earlier, must be
        // absent from the whole window, so the results hold matches only.
        assertNull(AppDriver.findText(search.getWindow().getDecorView(), "夏日回响"));
        assertNull(AppDriver.findText(search.getWindow().getDecorView(), "星之旅人"));
        // The first visit is torn down completely, as a user leaving the screen, before the second
        // visit starts.
        first.pause().stop().destroy();

        // open clicks the icon again on the same main screen and builds a new SearchActivity
        // instance.
        SearchActivity again = open(main).get();
        // The hot words appear only after a wait, so the test polls for the keyword; the next
        // lines then check its position.
        AppDriver.waitFor(() -> AppDriver.findText(again.findViewById(R.id.qfl_hot), "烟火") != null, 10000);
        // get(0) checks order: the keyword must now be the first hot word, not merely present.
        assertEquals("烟火", AppDriver.texts(again.findViewById(R.id.qfl_hot)).get(0));
        assertTrue(AppDriver.texts(again.findViewById(R.id.qfl_his)).contains("烟火"));
    }

    /** Leaving the search screen before its saved history has loaded keeps that history. */
    @Test
    public void leavingBeforeHistoryLoadsKeepsIt() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        ActivityController<SearchActivity> first = open(main);
        AppDriver.waitForText(first.get(), "星之旅人", 10000);
        ((SearchView) first.get().findViewById(R.id.action_search)).setQuery("烟火", true);
        // This visit puts 烟火 into the history that the later visits must keep.
        first.pause().stop().destroy();

        // The history read waits on a scheduler that never runs while the screen opens and closes.
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler());
        // The finally block restores the io scheduler even if opening fails, so the next visit and
        // later tests use the normal scheduler again.
        try {
            // The whole lifecycle runs while the history read is still pending. If leaving wrote
            // back the unloaded history, 烟火 would be lost and the final check would fail.
            open(main).pause().stop().destroy();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }

        // A third visit, with the normal scheduler, reads the history back.
        SearchActivity again = open(main).get();
        AppDriver.waitFor(() -> AppDriver.findText(again.findViewById(R.id.qfl_his), "烟火") != null, 10000);
        assertTrue(AppDriver.texts(again.findViewById(R.id.qfl_his)).contains("烟火"));
    }

    /**
     * Clicks the search icon and takes the intent Robolectric recorded instead of launching it. It
     * asserts that the intent targets SearchActivity, then builds that activity with setup, which
     * runs create through resume and makes it visible. Each call consumes one recorded intent, so
     * every call must follow its own click.
     */
    private static ActivityController<SearchActivity> open(Activity main) {
        main.findViewById(R.id.iv_search).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, opened).setup();
    }
}
