package info.quanovan.funemo.jobs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.RankingActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingTest {

    /** The home's ranking entry opens the play ranking: the server's most viewed anime with its count. */
    @Test
    public void rankingShowsTheMostViewedFirst() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        main.findViewById(R.id.ll_ranking).performClick();
        Activity ranking = AppDriver.openNext(main.getClass(), 5000);
        assertEquals(RankingActivity.class, ranking.getClass());
        AppDriver.waitForText(ranking, "时之回廊 剧场版", 15000);
        AppDriver.waitForText(ranking, "9900 次播放", 1000);
        AppDriver.waitForText(ranking, "夏日回响", 1000);
        StartLauncher.report(14, ranking);
    }
}
