// Stand-in for the GDT ad SDK (com.qq.e): a banner that stays an empty view; loadAD reports "no ad" on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Context context) {
        super(context);
    }

    public UnifiedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Always fails here; the SDK fetches an ad, then calls onADReceive.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(1, "no ad"));
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
