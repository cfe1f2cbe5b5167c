/*
 * Tests login, a wrong password and registration from the Mine tab's header against the server
 * started before each test. Setup launches the app and waits for 点击登录, so every test starts logged
 * out on the main activity. The login test checks the texts shown and the cached uid. The
 * wrong-password test checks that the login screen stays open with a toast and no cached user. The
 * register test switches the form, submits, and then logs the new account in directly through the
 * server's account/login.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import info.quanovan.funemo.AppDriver;
import info.quanovan.funemo.R;
import info.quanovan.funemo.StartLauncher;
import info.quanovan.funemo.server.StandInServer;
import info.quanovan.funemo.util.cache.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login and register from the Mine tab's "点击登录", through core LoginActivity, LoginPresenter and the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    /**
     * Main activity of each launch; its rl_header opens the login screen.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        main = StartLauncher.run(2, 15000).get(1);
        AppDriver.waitForText(main, "点击登录", 5000);
    }

    @Test
    public void loginShowsNicknameOnMineTab() throws Exception {
        UserSteps.login(main, "demo@funemo.test", "demo1234");
        AppDriver.waitForText(main, "小林", 5000);
        AppDriver.waitForText(main, "今天也要追番", 1000);
        // After login UserCache holds the demo account, whose uid is 1.
        assertEquals(1, UserCache.getUser().getUid());
        // Selects the fourth tab, index 3, and lets it settle before report is called.
        main.<TabLayout>findViewById(R.id.tab_layout).getTabAt(3).select();
        AppDriver.idle(300);
        StartLauncher.report(41, main);
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysLoggedOut() throws Exception {
        Activity login = UserSteps.submit(UserSteps.open(main, R.id.rl_header), "demo@funemo.test", "wrong-pw");
        // Not finishing means the login screen stayed open after the refused submit.
        assertFalse(login.isFinishing());
        // A refused login shows this message, the same text as for an expired login.
        assertEquals("登录已失效, 请重新登录!", UserSteps.toast());
        // Nothing is cached, so the user stays logged out.
        assertNull(UserCache.getUser());
        StartLauncher.report(40, login);
    }

    @Test
    public void registerCreatesUserOnServer() throws Exception {
        Activity login = UserSteps.open(main, R.id.rl_header);
        // tv_switch turns the form to registration before et_nickname is filled.
        login.findViewById(R.id.tv_switch).performClick();
        AppDriver.idle(200);
        ((TextView) login.findViewById(R.id.et_nickname)).setText("新人");
        // A successful register finishes the login screen.
        assertTrue(UserSteps.submit(login, "new@funemo.test", "new12345").isFinishing());
        UserSteps.back(main);
        AppDriver.waitForText(main, "新人", 5000);
        // Logging in on the server with the new credentials, form-encoded with @ as %40, returns
        // the chosen nickname, so the account exists there.
        assertTrue(UserSteps.api("account/login", "email=new%40funemo.test&password=new12345").contains("\"nickname\":\"新人\""));
    }
}
