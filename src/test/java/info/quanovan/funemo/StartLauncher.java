/*
 * run() builds each activity with Robolectric, waits for it to start another, then reports it;
 * start() is the JUnit entry, with four steps and twenty seconds per wait. Screens are drawn with
 * native graphics, so the saved PNGs hold real pixels. Earlier activities are never finished, and
 * the list run returns keeps them in the order shown.
 */
package info.quanovan.funemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the stand-in server, opens the launcher activity that the manifest names, lets the app run through
 * the splash, follows each started activity, prints the texts on each screen and saves a screenshot
 * of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        run(4, 20000);
    }

    /** Runs the app from its launcher through at most {@code steps} activities; returns them in order. */
    public static List<Activity> run(int steps, long waitMillis) throws Exception {
        StandInServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first launcher match is used; with none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = found.get(0);
        // Setting the class gives the intent a component, which the loop reads to load the
        // activity class.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        List<Activity> shown = new ArrayList<>();
        Intent next = launch;
        for (int i = 0; i < steps && next != null; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            shown.add(activity);
            // The wait comes before report, so each screen is captured after the app has run for
            // up to waitMillis. The last step skips waiting and is captured straight after setup.
            next = i + 1 < steps ? waitForNext(activity, waitMillis) : null;
            report(i, activity);
        }
        return shown;
    }

    private static Intent waitForNext(Activity activity, long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle(100);
            // Starts of the same class are consumed and ignored, so an activity restarting itself
            // does not count as the next step.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && !started.getComponent().getClassName().equals(activity.getClass().getName())) {
                return started;
            }
        }
        return null;
    }

    public static void report(int index, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] " + activity.getClass().getName() + " " + AppDriver.texts(activity));
        // A decor view not yet laid out has zero size, so 1080 by 1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Index 1 and class Foo give 1-Foo.png; PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream(new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
