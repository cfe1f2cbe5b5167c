/*
 * Loads splash and native express ads through the com.qq.e ad SDK and forwards their events to an
 * AdActionListener. Each load takes an optional fail Runnable: when it is given, a no-ad or render
 * failure runs it instead of calling onAdFail, which lets a caller chain another ad source. The
 * express view, its loader and the public banner view sit in static fields shared across calls, so
 * destroy releases whatever the last load left behind.
 */
package info.quanovan.funemo.util.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jess.arms.utils.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdListener {

    /**
     * Released and nulled by destroy; no method in this class assigns it.
     */
    public static UnifiedBannerView bannerView;

    public static void showSplash(Activity act, TextView tv, ViewGroup container, final AdActionListener listener, Runnable fail) {

        SplashADListener listener1 = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.debugInfo("SplashADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtils.debugInfo("SplashADTick " + millisUntilFinished + "ms");
            }

            @Override
            public void onADDismissed() {
                LogUtils.debugInfo("SplashADDismissed");
                listener.onAdDismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.debugInfo(String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
                // When fail is supplied it replaces onAdFail, so the listener learns of this
                // failure only if the fallback tells it.
                if (fail == null) {
                    listener.onAdFail();
                } else {
                    fail.run();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.debugInfo("SplashADPresent");
            }

            @Override
            public void onADLoaded(long l) {

            }

            @Override
            public void onADExposure() {
                listener.onADExposure();
                LogUtils.debugInfo("SplashADExposure");
            }
        };
        // Fetch and display happen in one call into container; the tv argument is never passed to
        // the SDK.
        new SplashAD(act, "YOUR_SPLASH_POS_ID", listener1, 3000).fetchAndShowIn(container);

    }

    private static NativeExpressADView expressView;
    /**
     * Replaced on each loadExpress call and left set by destroy.
     */
    private static NativeExpressAD expressAd;

    /**
     * Each view is nulled after it is destroyed, so a second call does nothing; expressAd is not
     * cleared.
     */
    public static void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }


    }

    public static void loadExpress(Activity act, boolean first, final AdActionListener listener, Runnable fail) {
        // first selects between two placement ids; loaded, close and failure events reach the
        // listener, while render success, exposure, click and leave-application are ignored.
        expressAd = new NativeExpressAD(act, new ADSize(-1, -2), first ? "YOUR_EXPRESS_POS_ID_FIRST" : "YOUR_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only one express view is kept: the previous one is destroyed before the new one
                // takes its place.
                if (expressView != null) {
                    expressView.destroy();
                }

                expressView = list.get(0);

                // Rendering is started before the view reaches onAdView; a later render failure
                // arrives through onRenderFail.
                expressView.render();
                listener.onAdView(list.get(0));
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Render failure takes the same fallback route as onNoAD.
                if (fail == null) {
                    listener.onAdFail();
                } else {
                    fail.run();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                listener.onAdClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.debugInfo("ADs", String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                if (fail == null) {
                    listener.onAdFail();
                } else {
                    fail.run();
                }
            }
        });

        expressAd.setVideoOption(new VideoOption.Builder()
                // 此处设定WiFi及数据网络下均自动播放
                .setAutoPlayPolicy(1)
                // 第一次播放时设置为 true，则禁音
                .setAutoPlayMuted(true)
                .build());
        // Requests a single ad, which is why onADLoaded reads only the first list element.
        expressAd.loadAD(1);
    }

    /**
     * Only onAdView and onADExposure must be implemented; the rest default to no-ops, and the
     * boolean from onAdFail is ignored by every caller in this class.
     */
    public interface AdActionListener {

        default void onAdMessage(String message) {
        }

        void onAdView(View view);

        void onADExposure();

        default boolean onAdFail() {
            return false;
        }

        default void onAdClose() {
        }

        default void onAdDismiss() {
        }
    }

}
