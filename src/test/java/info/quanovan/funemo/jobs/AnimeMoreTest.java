/*
 * Opens the "更多" list of a home section and checks that it shows that section's anime and leaves
 * out another section's, then opens one listed item's detail. Unlike most tests here, it does not
 * call StandInServer.start.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.core.ui.activity.yinhua.AnimeMoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimeMoreTest {

    /** "更多" of the default tab's 最近更新 opens the section's list (its anime, not those of other sections); an item opens its detail. */
    @Test
    public void moreOfASectionListsItsItems() throws Exception {
        Activity main = StartLauncher.run(2, 15000).get(1);
        AppDriver.waitForText(main, "星之旅人", 15000);
        // The next screen's title 最近更新 confirms which section's 更多 the click reached.
        AppDriver.waitForText(main, "更多", 1000).performClick();
        Activity more = AppDriver.openNext(main.getClass(), 5000);
        assertEquals(AnimeMoreActivity.class, more.getClass());
        AppDriver.waitForText(more, "最近更新", 1000);
        AppDriver.waitForText(more, "夏日回响", 15000);
        // findText returning null means no view in the whole window shows 猫咪咖啡馆, so another
        // section's anime leaked nowhere into this list.
        assertNull(AppDriver.findText(more.getWindow().getDecorView(), "猫咪咖啡馆"));
        StartLauncher.report(12, more);
        // A second item of the list is opened, and its own episode label 第5集 on the detail shows
        // the right anime was reached.
        AnimeDetailTest.clickItem(AppDriver.waitForText(more, "机甲黎明", 1000));
        Activity detail = AppDriver.openNext(more.getClass(), 5000);
        AppDriver.waitForText(detail, "第5集", 15000);
    }
}
