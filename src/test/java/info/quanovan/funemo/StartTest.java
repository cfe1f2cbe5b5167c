/*
 * Launches the app through StartLauncher and checks that the splash screen is shown first and the
 * main screen second.
 */
package info.quanovan.funemo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import info.quanovan.funemo.mvp.ui.activity.MainActivity;
import info.quanovan.funemo.mvp.ui.activity.SplashActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherGoesThroughSplashToMain() throws Exception {
        // The checks read indexes 0 and 1, so they rely on run returning the activities in the
        // order they were shown.
        List<Activity> shown = StartLauncher.run(2, 15000);
        assertEquals(SplashActivity.class, shown.get(0).getClass());
        assertEquals(MainActivity.class, shown.get(1).getClass());
    }
}
