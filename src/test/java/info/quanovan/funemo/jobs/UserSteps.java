package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.server.StandInServer;

import static org.junit.Assert.assertTrue;

/** Steps of the account jobs' tests: open a screen by tapping a view, go back to the screen below, log in from the Mine tab. */
final class UserSteps {

    /**
     * Used only to call lifecycle methods directly, since under Robolectric a click that starts an
     * activity does not pause the caller.
     */
    private static final Instrumentation INSTRUMENTATION = new Instrumentation();

    private UserSteps() {
    }

    /** Taps the view; the screen pauses under the activity it starts, which is returned. */
    static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // Paired with back(): the screen below is paused here so that resuming it later runs as on
        // a device.
        INSTRUMENTATION.callActivityOnPause(from);
        return AppDriver.openNext(from.getClass(), 5000);
    }

    /** The screen above finished: the one below resumes. */
    static void back(Activity below) throws Exception {
        INSTRUMENTATION.callActivityOnResume(below);
        AppDriver.idle(200);
    }

    /** Fills the login screen and taps its button; returns once it finished or a toast showed. */
    static Activity submit(Activity login, String email, String password) throws Exception {
        ((TextView) login.findViewById(R.id.et_email)).setText(email);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // The wait's result is ignored; callers check isFinishing or the toast. A toast already
        // shown earlier in the test ends the wait at once.
        AppDriver.waitFor(() -> login.isFinishing() || toast() != null, 5000);
        return login;
    }

    /** Logs in through the Mine tab's header of the main screen. */
    static void login(Activity main, String email, String password) throws Exception {
        // Login must close the screen; a toast instead fails here.
        assertTrue(submit(open(main, R.id.rl_header), email, password).isFinishing());
        back(main);
    }

    /**
     * Null until a toast has shown; otherwise the text of the latest one.
     */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Asks the stand-in server directly (GET without a form, else POST of the form). */
    static String api(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.base() + "/api/" + path).openConnection();
        if (form != null) {
            // Asking for output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter reads the whole body as one token; an empty body makes next() throw,
        // and an error status makes getInputStream throw.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }
}
