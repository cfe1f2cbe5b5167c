/*
 * Logs in, opens the profile from the Mine header and checks the user's data shown there. It then
 * edits the nickname and sign through input dialogs and logs out. answer taps a row, types into
 * the MaterialDialog it opens and confirms. Each edit is checked on screen and then in the
 * server's account/vip answer. Logout is confirmed in a dialog; the profile then finishes, the
 * cached user is cleared and main shows 点击登录 again.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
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
import info.quanovan.funemo.util.cache.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Profile: Mine's header opens UserInfoActivity for a logged-in user; nickname and sign go to the server; logout clears the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void editProfileThenLogout() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        Activity main = StartLauncher.run(2, 15000).get(1);
        UserSteps.login(main, "demo@funemo.test", "demo1234");
        Activity profile = UserSteps.open(main, R.id.rl_header);
        AppDriver.waitForText(profile, "小林", 5000);
        AppDriver.waitForText(profile, "demo@funemo.test", 1000);
        AppDriver.waitForText(profile, "UID: R1", 1000);
        // 点击激活会员 marks this user as non-VIP; the check after logout expects the same text to
        // remain.
        AppDriver.waitForText(profile, "点击激活会员", 1000);
        StartLauncher.report(42, profile);

        answer(profile, R.id.ll_nickname, "小林同学");
        // Waiting for the new text lets the update finish before the next dialog is opened.
        AppDriver.waitForText(profile, "小林同学", 5000);
        answer(profile, R.id.ll_sign, "周末补番");
        AppDriver.waitForText(profile, "周末补番", 5000);
        String server = UserSteps.api("account/vip", null);
        // Both edits must have reached the server, not only the screen.
        assertTrue(server, server.contains("\"nickname\":\"小林同学\"") && server.contains("\"sign\":\"周末补番\""));

        profile.findViewById(R.id.tv_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The profile finishes after the confirm; the wait allows for that happening after the
        // click returns.
        assertTrue(AppDriver.waitFor(profile::isFinishing, 5000));
        // Logout clears the cached user.
        assertNull(UserCache.getUser());
        // The "LOGOUT" post carries a String too, but only an "ACTIVATED" post may reach the profile's subscriber.
        assertEquals("点击激活会员", profile.<TextView>findViewById(R.id.tv_member).getText().toString());
        // Back on main, the header shows 点击登录 again.
        UserSteps.back(main);
        AppDriver.waitForText(main, "点击登录", 5000);
    }

    /** Taps the row, types into the dialog it shows and confirms. */
    private static void answer(Activity profile, int row, String text) throws Exception {
        // The row's click shows a MaterialDialog, which is taken as the latest dialog.
        profile.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getInputEditText().setText(text);
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        // Gives the change time to run before the caller waits for the new text.
        AppDriver.idle(200);
    }
}
