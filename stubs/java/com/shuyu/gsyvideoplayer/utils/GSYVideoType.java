// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the picture scaling shared by all players (0 fit, 1 16:9, 2 4:3, 4 fill, -4 match the screen); nothing is drawn here, so it is only kept.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }
}
