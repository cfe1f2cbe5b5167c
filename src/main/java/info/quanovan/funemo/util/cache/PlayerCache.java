/*
 * Reads and writes player settings, each as one key in the "player" preference store reached
 * through prefs(). Every getter supplies a fallback used when the key was never written.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class PlayerCache {



    /**
     * Returns 0 until setPlayDefault writes a value.
     */
    public static int getPlayDefault(){
        return prefs().getInt("PLAY_DEFAULT", 0);
    }

    /**
     * Every accessor goes through here, so changing the store name detaches every previously saved
     * player setting at once.
     */
    private static PreferenceHelper prefs(){
        return PreferenceHelper.getInstance("player");
    }

    public static void setPlayDefault(int type){
        prefs().putInt("PLAY_DEFAULT", type);
    }

    /**
     * Reads as true when the key is unset.
     */
    public static boolean isAgeApiMode(){
        return prefs().getBoolean("AGE_API_MODE", true);
    }

    /**
     * 是否开启底部进度滑动
     */
    public static boolean isBottomProgress() {
        return prefs().getBoolean("BOTTOM_PROGRESS", true);
    }

    /**
     * 设置是否开启底部进度滑动
     */
    public static void setBottomProgress(boolean isOpen) {
        prefs().putBoolean("BOTTOM_PROGRESS", isOpen);
    }

    public static void setRotate(boolean rotate){
        prefs().putBoolean("ROTATE", rotate);
    }

    public static boolean isRotate(){
        // Rotation reads as on when never set.
        return prefs().getBoolean("ROTATE", true);
    }

    /**
     * X5 内核播放默认关闭
     */
    public static boolean isX5Enabled(){
        return prefs().getBoolean("X5_ENABLED", false);
    }

    public static void setAutoPlay(boolean auto){
        prefs().putBoolean("AUTO_PLAY", auto);
    }

    public static boolean isAutoPlay(){
        // Auto-play reads as on when never set.
        return prefs().getBoolean("AUTO_PLAY", true);
    }

}
