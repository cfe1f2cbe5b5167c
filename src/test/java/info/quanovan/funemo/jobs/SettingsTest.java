package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.server.StandInServer;
import info.quanovan.funemo.util.cache.PlayerCache;
import info.quanovan.funemo.util.cache.ThemeCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Settings from Mine's 设置: a logged-in user picks a theme, the next screen takes its style; a row toggle is stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @Test
    public void themeChoiceStyleNextScreen() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        Activity main = StartLauncher.run(2, 15000).get(1);
        UserSteps.login(main, "demo@funemo.test", "demo1234");
        Activity settings = UserSteps.open(main, R.id.tv_setting);
        // 默认蓝 is the name ThemeCache gives theme 0, so settings opens on the default theme before
        // the change.
        AppDriver.waitForText(settings, "默认蓝", 1000);

        settings.findViewById(R.id.rl_color).performClick();
        // The theme list is the RecyclerView of the latest MaterialDialog, the one the click
        // showed. The idle lets it lay out its rows before getChildAt reads them.
        RecyclerView themes = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        AppDriver.idle(300);
        // Child 1 is the second row, which the next lines expect to be theme index 1, named 哔哩粉.
        themes.getChildAt(1).performClick();
        AppDriver.waitForText(settings, "哔哩粉", 1000);
        assertEquals(1, ThemeCache.getTheme());
        AppDriver.idle(200);
        settings.findViewById(R.id.rl_rotate).performClick();
        assertFalse(PlayerCache.isRotate());

        // UserSteps.open paused main by hand, so UserSteps.back must resume it before main can
        // start the next settings screen.
        settings.onBackPressed();
        UserSteps.back(main);
        Activity next = UserSteps.open(main, R.id.tv_setting);
        AppDriver.waitForText(next, "哔哩粉", 1000);
        // The new screen's toolbar must use colorThemePink, the colour ThemeRulesTest ties to
        // theme index 1.
        assertEquals(ContextCompat.getColor(next, R.color.colorThemePink),
                ((ColorDrawable) next.findViewById(R.id.toolbar).getBackground()).getColor());
        // The rotate choice must reach a new screen's checkbox, not only the cache.
        assertFalse(next.<CheckBox>findViewById(R.id.cb_rotate).isChecked());
        StartLauncher.report(43, next);
    }
}
