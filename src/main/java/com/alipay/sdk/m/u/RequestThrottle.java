/*
 * Allows at most one accepted call per 3000 ms of elapsed realtime.
 */
package com.alipay.sdk.m.u;

import android.os.SystemClock;

/**
 * 接口请求限流控制，最小时间间隔3s
 */
public class RequestThrottle {

    public static long lastCallTime = -1;

    public static synchronized boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted calls update lastCallTime. With a last accepted call at 10000 ms, a call
        // at 12500 is throttled and a call at 13000 passes.
        if (now - lastCallTime < 3000) {
            return true;
        } else {
            lastCallTime = now;
            return false;
        }

    }
}
