/*
 * Sends bidding win or loss notices for an ad; a null ad is ignored.
 */
package info.quanovan.funemo.util.ad;

import com.qq.e.comm.pi.LADI;

public class AdReporter {

    public static void reportWin(LADI ladi) {
        if (ladi == null) {
            return;
        }
        int ecpm = ladi.getECPM();
        // The win is reported at the ad's own eCPM.
        ladi.sendWinNotification(ecpm);
    }

    public static void reportLoss(LADI ladi) {
        if (ladi == null) {
            return;
        }
        ladi.sendLossNotification(0, 2, "");
    }
}
