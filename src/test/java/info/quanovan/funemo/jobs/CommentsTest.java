/*
 * Logs in before each test, then posts one comment from an anime's detail screen and one from its
 * play screen. It then checks that the comment screen's 我的评论 page lists both and not the comment
 * already in the server's data. start leaves main on the main activity with the user logged in,
 * and the later steps open screens from there. send fills the comment field and taps send on
 * whichever screen it is given, since both screens use the same view ids. Every test here runs
 * with a fixed screen size qualifier.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.CommentManageActivity;
import info.quanovan.funemo.core.ui.adapter.FragmentTabAdapter;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A logged-in user comments on the detail and the play screen; Mine's 我的评论 lists both and no one else's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CommentsTest {

    /**
     * Set in start and used by the test: the launched main activity, returned to with
     * UserSteps.back.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        main = StartLauncher.run(2, 15000).get(1);
        // Comments are posted as this user, so login must happen before the detail screen is
        // opened.
        UserSteps.login(main, "demo@funemo.test", "demo1234");
    }

    @Test
    public void postedCommentsShowUnderMyComments() throws Exception {
        AnimeDetailTest.clickItem(AppDriver.waitForText(main, "星之旅人", 10000));
        Activity detail = AppDriver.openNext(main.getClass(), 5000);
        AppDriver.waitForText(detail, "画面太美了，星空那段看哭了", 15000);
        send(detail, "星空真的好看");
        // Seeing the posted text on the detail shows its comment list refreshed after sending.
        AppDriver.waitForText(detail, "星空真的好看", 5000);

        AppDriver.waitForText(detail, "第2集", 1000).performClick();
        Activity play = AppDriver.openNext(detail.getClass(), 5000);
        // The play screen shows the anime's existing comment too; waiting for it ensures the list
        // has loaded before posting.
        AppDriver.waitForText(play, "画面太美了，星空那段看哭了", 15000);
        send(play, "第二集节奏不错");
        AppDriver.waitForText(play, "第二集节奏不错", 5000);
        // Returns to main before the Mine tab's R.id.tv_comment entry is opened.
        UserSteps.back(main);

        Activity manage = UserSteps.open(main, R.id.tv_comment);
        assertEquals(CommentManageActivity.class, manage.getClass());
        AppDriver.waitForText(manage, "我的评论", 5000).performClick();
        ViewPager pages = manage.findViewById(R.id.vp_page);
        // The page is the view of the adapter's fragment at the current item, which after the tab
        // tap is 我的评论's.
        View mine = ((FragmentTabAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        // The list loads asynchronously; this wait gives it time, and the assertions after it do
        // the checking.
        AppDriver.waitFor(() -> AppDriver.findText(mine, "星空真的好看") != null, 5000);
        assertNotNull(AppDriver.findText(mine, "第二集节奏不错"));
        // The comment from the server's data was written by someone else, so it must not appear
        // here.
        assertNull(AppDriver.findText(mine, "画面太美了，星空那段看哭了"));
        StartLauncher.report(35, manage);
    }

    private static void send(Activity screen, String content) {
        ((TextView) screen.findViewById(R.id.et_comment)).setText(content);
        screen.findViewById(R.id.tv_send).performClick();
    }
}
