// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the constants the app names.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
