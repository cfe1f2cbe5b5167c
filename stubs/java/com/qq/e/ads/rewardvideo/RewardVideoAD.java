// Stand-in for the GDT ad SDK (com.qq.e): a reward video that never loads; loadAD reports the error on the main looper.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.LADI;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD implements LADI {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(1, "no ad")));
    }

    /**
     * Shows nothing; in the SDK this plays the loaded video.
     */
    public void showAD() {
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
