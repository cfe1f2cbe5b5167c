package info.quanovan.funemo.rules;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.mvp.ui.activity.MainActivity;
import info.quanovan.funemo.mvp.ui.activity.SplashActivity;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash never opens the main screen while paused; once resumed it does. */
@RunWith(RobolectricTestRunner.class)
public class SplashRulesTest {

    @Test
    public void pausedSplashDoesNotJump() throws Exception {
        StandInServer.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause();
        AppDriver.idle(3500);
        // getNextStartedActivity gives null when no intent was recorded, so any start while paused
        // fails here.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        AppDriver.idle(2000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Turning a null intent into a null name makes a missing start an assertion failure rather
        // than a NullPointerException.
        assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
