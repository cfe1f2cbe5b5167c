/*
 * Keeps first-launch flags and the register time in the "first_chache" store. Each flag reads true
 * until its mark method writes false, so the marks are one-way switches.
 */
package info.quanovan.funemo.util.cache;

import info.quanovan.funemo.util.PreferenceHelper;

public class FirstLaunchCache {
    public static void markPromptShown(){
        PreferenceHelper.getInstance("first_chache").putBoolean("USE_PROMPT_2022_3_17", false);
    }

    public static boolean shouldShowPrompt(){
        return PreferenceHelper.getInstance("first_chache").getBoolean("USE_PROMPT_2022_3_17", true);
    }

    public static void saveRegisterTime(long time){
        PreferenceHelper.getInstance("first_chache").putLong("REGISTER_TIME", time);
    }

    public static long getRegisterTime(){
        // An unset register time falls back to the current clock, so "never saved" and "saved just
        // now" look the same here; UserCache.isFirstLogin reads the same key with a 0 default to
        // tell them apart.
        return PreferenceHelper.getInstance("first_chache").getLong("REGISTER_TIME", System.currentTimeMillis());
    }

    public static void markPublicCodeSeen(){
        PreferenceHelper.getInstance("first_chache").putBoolean("PUBLIC_CODE_NEW_001", false);
    }

    public static boolean isPublicCodeNew(){
        return PreferenceHelper.getInstance("first_chache").getBoolean("PUBLIC_CODE_NEW_001", true);
    }
}
