/*
 * Goes from the home screen through 星之旅人's detail to 第2集 and checks the play screen and its
 * player. It waits for the anime's comment and the 第3集 label on the play screen. It then reads the
 * player's private mUrl by reflection, along with its state. The test runs with a fixed screen
 * size qualifier.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.NewPlayDetailActivity;
import info.quanovan.funemo.core.ui.view.DiVideoPlayer;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PlayEpisodeTest {

    /** Home → 星之旅人 → 第2集: the play screen shows the episode and the player plays the server's video of line 1, episode 2. */
    @Test
    public void episodeOpensPlayerWithItsVideo() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        List<Activity> shown = StartLauncher.run(2, 15000);
        Activity main = shown.get(1);
        AnimeDetailTest.clickItem(AppDriver.waitForText(main, "星之旅人", 10000));
        Activity detail = AppDriver.openNext(main.getClass(), 5000);
        AppDriver.waitForText(detail, "第2集", 15000).performClick();
        // Clicking 第2集 starts the play screen as the next activity after the detail.
        Activity play = AppDriver.openNext(detail.getClass(), 5000);
        assertEquals(NewPlayDetailActivity.class, play.getClass());
        AppDriver.waitForText(play, "画面太美了，星空那段看哭了", 15000);
        // The play screen also lists the other episodes, so 第3集 shows the episode list is there.
        AppDriver.waitForText(play, "第3集", 1000);
        DiVideoPlayer player = play.findViewById(R.id.video_player);
        // mUrl is private to the player and is read by reflection; it holds the address the player
        // was given.
        String url = ReflectionHelpers.getField(player, "mUrl");
        // The address must be the server's m3u8 playlist for the clicked episode and line, not
        // another episode's.
        assertTrue(url, url.endsWith("/video/1/1/2.m3u8"));
        // The player must be in the playing state, not merely holding the address.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        StartLauncher.report(32, play);
    }
}
