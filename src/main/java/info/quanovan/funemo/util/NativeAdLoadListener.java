/*
 * Handles the result of CsjAdHelper.loadNativeExpressAd. On error or an empty list it runs the
 * fallback if given, else tells the listener the ad failed. On success it stores the first ad in
 * CsjAdHelper.expressAd, attaches dislike and interaction listeners, hands the ad view to the
 * listener and starts rendering. Render failures then reach ExpressAdListener, which reads this
 * object's fallback and listener.
 */
package info.quanovan.funemo.util;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import info.quanovan.funemo.util.Logger;

import info.quanovan.funemo.util.ad.AdListener;

import java.util.List;

final class NativeAdLoadListener implements TTAdNative.NativeExpressAdListener {
    final Runnable fallback;
    final AdListener.AdActionListener listener;
    final Activity activity;

    NativeAdLoadListener(Runnable f, AdListener.AdActionListener l, Activity a) {
        fallback = f;
        listener = l;
        activity = a;
    }

    @Override
    public void onError(int code, String message) {
        Logger.e(CsjAdHelper.TAG, code + message);
        // When fallback is null, listener must be non-null here, since it is not checked on this
        // path.
        if (fallback == null) {
            listener.onAdFail();
        } else {
            fallback.run();
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result takes the same fallback-then-listener path, but returns quietly when
        // both are null.
        if (StringUtils.isEmpty(ads)) {
            if (fallback == null) {
                if (listener == null) {
                    return;
                }
                listener.onAdFail();
            } else {
                fallback.run();
            }
            return;
        }
        // Only the first ad is used, matching the request count of 1.
        CsjAdHelper.expressAd = ads.get(0);
        CsjAdHelper.expressAd.setDislikeCallback(activity,
                new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        Logger.d(value);
                        // Picking a dislike reason tells the listener to remove the ad, then
                        // destroys and clears the shared reference so CsjAdHelper.destroy won't
                        // destroy it a second time.
                        listener.onAdDismiss();
                        if (CsjAdHelper.expressAd != null) {
                            CsjAdHelper.expressAd.destroy();
                            CsjAdHelper.expressAd = null;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        CsjAdHelper.expressAd.setExpressInteractionListener(new ExpressAdListener(NativeAdLoadListener.this));
        if (listener == null) {
            return;
        }
        // The view reaches the listener before render() so it can be attached first. With a null
        // listener the ad is stored but neither handed out nor rendered.
        listener.onAdView(CsjAdHelper.expressAd.getExpressAdView());
        CsjAdHelper.expressAd.render();
    }
}
