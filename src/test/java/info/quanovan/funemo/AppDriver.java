/*
 * Test helper with only static methods. idle drives the Robolectric main looper in short steps
 * with real sleeps between them, and the wait methods repeat idle until their check passes or a
 * real-time deadline ends. Lookups walk the view tree from an activity's decor view and skip
 * anything not visible, together with its children.
 */
package info.quanovan.funemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the running app in tests: lets the main looper and the app's own threads run, opens started activities, finds texts. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper for about {@code millis} of real time while background threads (network) work. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass moves the looper clock 50 ms but sleeps only 25 ms, so posted delays run
            // ahead of real time. The do-while runs at least one pass even when millis is zero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until a view with this text shows in the activity, or fails after {@code millis}. */
    public static View waitForText(Activity activity, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            View view = findText(activity.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
            idle(100);
        }
        // The failure message lists every visible text, to show what the screen held instead.
        throw new AssertionError("\"" + text + "\" not shown in " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }

    /** Idles until the condition holds; returns whether it did within {@code millis}. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The check comes before the deadline, so a condition that is already true returns true
        // even with millis zero.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            idle(100);
        }
        return true;
    }

    /** Opens the next activity that was started (from anywhere in the app), skipping {@code except}. */
    public static Activity openNext(Class<?> except, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Reading the next started intent removes it from the queue, so intents skipped here
            // are lost to later calls.
            Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && (except == null || !started.getComponent().getClassName().equals(except.getName()))) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity; setup runs the activity from create through resume.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(type, started).setup().get();
            }
            idle(100);
        }
        // Returns null when nothing else was started in time.
        return null;
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches exact text only, including buttons and other TextView subclasses; the first hit
        // in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and the texts come in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
