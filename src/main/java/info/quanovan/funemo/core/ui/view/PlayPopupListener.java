package info.quanovan.funemo.core.ui.view;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import info.quanovan.funemo.util.PreferenceHelper;

/**
 * Applies the choices of the player's settings panel to the player that is on screen (the
 * fullscreen copy while in fullscreen).
 */
public class PlayPopupListener implements PlayPopupWindow.PlaySettingListener {

    private final DiVideoPlayer player;

    public PlayPopupListener(DiVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSpeedChange(Float speed) {
        // The speed is set only on the player on screen, not on both copies.
        player.getCurrentPlayer().setSpeed(speed);
    }

    @Override
    public void onRatioChange(Integer ratio) {
        // setShowType is a global setting. The current player then re-lays its texture with it;
        // the cast throws if that player is not a DiVideoPlayer.
        GSYVideoType.setShowType(ratio);
        ((DiVideoPlayer) player.getCurrentPlayer()).changeTextureViewShowType();
    }

    /**
     * Stored under the key PlayerCache.isX5Enabled reads.
     */
    @Override
    public void onX5Change(boolean is5x) {
        PreferenceHelper.getInstance("player").putBoolean("X5_ENABLED", is5x);
    }
}
