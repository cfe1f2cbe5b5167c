/*
 * Receives interaction events for a loaded express ad and acts only on render failure. It reads
 * the owning NativeAdLoadListener's fields with the same precedence as the load path: fallback
 * first, else onAdFail, and nothing if both are null.
 */
package info.quanovan.funemo.util;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class ExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final NativeAdLoadListener outer;

    ExpressAdListener(NativeAdLoadListener o) {
        outer = o;
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (outer.fallback == null) {
            if (outer.listener == null) {
                return;
            }
            outer.listener.onAdFail();
        } else {
            outer.fallback.run();
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
