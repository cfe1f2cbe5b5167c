package info.quanovan.funemo.core.ui.view;

import info.quanovan.funemo.util.GdtAdHelper;

/**
 * Reward video that unlocks downloading for a non-member: once the reward is granted, closing the
 * ad opens the video for download.
 */
public class AdLoadListener implements GdtAdHelper.AdCallback {

    private final DiVideoPlayer player;

    public AdLoadListener(DiVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onReward() {
        // Clearing adEnabled is the only thing that lets onClose start the download.
        player.adEnabled = false;
    }

    @Override
    public void onClose() {
        // Closing the ad before the reward is granted does nothing.
        if (!player.adEnabled) {
            player.download();
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(String posId) {
    }

    @Override
    public void onLeaveApp() {
    }

    /**
     * false keeps the default failure toast.
     */
    @Override
    public boolean onFail() {
        return false;
    }
}
