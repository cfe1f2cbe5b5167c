/*
 * Checks two ways to VIP that must both leave the user without membership: Alipay payment from the
 * profile's member row, and an activation code from the Mine tab. The payment test first lets
 * PayTask give its own answer, which the app reports as 用户取消. It then sets a success status
 * through PayTask.setAnswer. Both times it checks that the cached user has no expiry and that the
 * server says "vip":0. payMonthByAlipay taps a tile and the chooser's Alipay row and returns the
 * chooser, so the caller can compare it with the latest dialog. The code test types a code into a
 * MaterialDialog and expects the refusal toast.
 */
package info.quanovan.funemo.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;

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

import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Donate / VIP: a non-VIP user pays a month through Alipay from the profile's 会员 row; the stand-in answers
 * user-cancelled. An activation code from the Mine tab is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DonateTest {

    @Test
    public void cancelledAlipayLeavesUserNonVip() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        Activity main = StartLauncher.run(2, 15000).get(1);
        // This account shows 点击激活会员 on the profile, so it starts without VIP.
        UserSteps.login(main, "star@funemo.test", "star1234");
        Activity profile = UserSteps.open(main, R.id.rl_header);
        AppDriver.waitForText(profile, "点击激活会员", 5000);
        Activity donate = UserSteps.open(profile, R.id.ll_member);
        StartLauncher.report(44, donate);

        Dialog chooser = payMonthByAlipay(donate);
        // The wait lets the pay call's callback run and show its toast, which UserSteps.toast
        // reads.
        assertTrue(AppDriver.waitFor(() -> "用户取消".equals(UserSteps.toast()), 5000));
        AppDriver.idle(1000);
        // No expiry on the cached user means the cancelled payment granted nothing.
        assertNull(UserCache.getUser().getExpire());

        // Even a success answer makes no VIP: the app asks the server, which recorded no payment.
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        // The answer is reset in finally, because PayTask.setAnswer is static and would otherwise
        // keep the success status for later tests in the same process.
        try {
            payMonthByAlipay(donate);
            AppDriver.idle(2000);
        } finally {
            PayTask.setAnswer(null);
        }
        // The first chooser is still the latest dialog: the second tap showed that same dialog
        // again, and the success answer opened no further one.
        assertSame(chooser, ShadowDialog.getLatestDialog());
        assertNull(UserCache.getUser().getExpire());
        // The server still reports "vip":0, so nothing was granted on its side either.
        assertTrue(UserSteps.api("account/vip", null).contains("\"vip\":0"));
    }

    @Test
    public void activationCodeIsRefused() throws Exception {
        StandInServer.start(StandInServer.defaultDataFile());
        Activity main = StartLauncher.run(2, 15000).get(1);
        UserSteps.login(main, "demo@funemo.test", "demo1234");
        main.findViewById(R.id.tv_code).performClick();
        // The tv_code tap shows a MaterialDialog with an input field, which is taken as the latest
        // dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("BAR-CODE-1");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The server refuses the code, and the app shows this message.
        assertTrue(AppDriver.waitFor(() -> "激活失败, 请稍后重试".equals(UserSteps.toast()), 5000));
        assertNull(UserCache.getUser().getExpire());
        assertTrue(UserSteps.api("account/vip", null).contains("\"vip\":0"));
        Activity profile = UserSteps.open(main, R.id.rl_header);
        // The profile still offers activation, so the refused code changed nothing on screen.
        AppDriver.waitForText(profile, "点击激活会员", 5000);
    }

    /** Taps the three-month tile, then Alipay in the chooser it shows; returns the chooser. */
    private static Dialog payMonthByAlipay(Activity donate) throws Exception {
        donate.findViewById(R.id.tv_1).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser must be showing before its row is tapped.
        assertTrue(chooser.isShowing());
        ((View) AppDriver.findText(chooser.getWindow().getDecorView(), "支付宝(推荐)").getParent()).performClick();
        // Tapping the parent of the 支付宝(推荐) text, its row, chooses Alipay and closes the chooser
        // before payment starts.
        assertFalse(chooser.isShowing());
        return chooser;
    }
}
