/*
 * Wraps the TTAdSdk for three ad formats: a splash ad placed into a caller's container, a
 * full-screen video limited by a shared timestamp, and a native express ad whose result goes to
 * NativeAdLoadListener. Results are reported through an AdActionListener, and on the splash and
 * express paths a non-null fallback Runnable runs in place of onAdFail. All state is static and
 * shared by every caller. This includes the last full-screen show time and the express ad that
 * NativeAdLoadListener stores and destroy() releases.
 */
package info.quanovan.funemo.util;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import info.quanovan.funemo.util.Logger;

import info.quanovan.funemo.util.ad.AdListener;
import info.quanovan.funemo.util.cache.UserCache;

public class CsjAdHelper {

    /**
     * Minimum gap between full-screen videos: 60 * 1000 = 60000 ms.
     */
    private static long fullScreenIntervalMillis = 60 * 1000;
    /**
     * Starts at 0, so the first call always passes the interval check. It is set only when a
     * cached video is about to be shown, so failed or pending loads don't start the interval.
     */
    private static long lastFullScreenTime;
    static String TAG = "CSJ_AD";

    private static TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Package-private so NativeAdLoadListener can store the loaded ad here and clear it after a
     * dislike.
     */
    static TTNativeExpressAd expressAd;

    /**
     * Destroys the express ad before dropping its reference; the full-screen ad reference is only
     * cleared.
     */
    public static void destroy() {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * VIP users, as reported by UserCache, return before the SDK is initialized at all. The init
     * callback only logs success or failure.
     */
    public static void init(Application context) {
        if (UserCache.isVip()) {
            return;
        }
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId("5426240")
                        .useTextureView(true)
                        .appName("\u795e\u5947\u89c6\u9891\u4e0b\u8f7d")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .asyncInit(true)
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Logger.e("TTAdSdk", "init success");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Logger.e("TTAdSdk", "init fail: " + msg + " code=" + code);
                    }
                });
    }

    /**
     * Loads a splash ad sized to nearly the full screen and shows it in container once it renders.
     * Every failure path runs fallback if given, otherwise listener.onAdFail. These paths are load
     * failure, render failure, a missing view or container, a finishing activity, and an exception
     * thrown by the load call. So listener must be non-null whenever fallback is null.
     */
    public static void showSplashAd(Activity activity, final ViewGroup container, final AdListener.AdActionListener listener, final Runnable fallback) {
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
        Logger.d("container.getWidth(): " + container.getWidth());
        int width = ScreenUtil.getScreenWidth(activity);
        // screen height plus navigation bar, minus 100dp
        int i = ScreenUtil.getScreenHeight(activity);
        i += NavigationUtils.getNavigationBarHeight();
        // Example: a screen height of 2000 px plus a 100 px navigation bar, minus 100 dp at
        // density 3 (300 px), gives 1800 px.
        i -= DensityUtils.dpToPx(100.0F);
        int height = i;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("888450303")
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(width), DensityUtils.px2dp(height))
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        try {
            // The last argument, 3500, is the load timeout in milliseconds.
            adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    Logger.e(TAG, error.getCode() + error.getMsg());
                    if (fallback == null) {
                        listener.onAdFail();
                    } else {
                        fallback.run();
                    }
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    if (fallback == null) {
                        listener.onAdFail();
                    } else {
                        fallback.run();
                    }
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    if (ad == null) return;
                    Logger.e(TAG, "\u5f00\u5c4f\u5e7f\u544a\u8bf7\u6c42\u6210\u529f:" + ad.getMediaExtraInfo().toString());
                    // A finishing activity counts as a failure, so the view is never attached to a
                    // closing screen.
                    if (ad.getSplashView() == null || container == null || activity.isFinishing()) {
                        if (fallback == null) {
                            listener.onAdFail();
                        } else {
                            fallback.run();
                        }
                        return;
                    }
                    // Clears earlier content so the splash view becomes the container's only
                    // child.
                    container.removeAllViews();
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd ad) {
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd ad) {
                            // A click is reported as a message with an empty string.
                            listener.onAdMessage("");
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                            // Close is reported the same way whatever closeType the SDK passes.
                            listener.onAdClose();
                        }
                    });
                    ad.showSplashView(container);
                }

                @Override
                public void onSplashLoadSuccess() {
                }
            }, 3500);
        } catch (Exception e) {
            e.printStackTrace();
            if (fallback == null) {
                listener.onAdFail();
            } else {
                fallback.run();
            }
        }
    }

    /**
     * A call within the interval of the last shown video returns silently without notifying the
     * listener. The video is shown from the cached callback, after the SDK has cached the file,
     * and the load-only callback does nothing.
     */
    public static void showFullScreenVideo(final Activity activity, final AdListener.AdActionListener listener) {
        // skip if an ad was shown within the interval
        if (System.currentTimeMillis() - lastFullScreenTime < fullScreenIntervalMillis) {
            return;
        }
        final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("953302919")
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, code + message);
                if (listener != null) {
                    listener.onAdFail();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    if (listener != null) {
                        listener.onAdFail();
                    }
                    return;
                }
                lastFullScreenTime = System.currentTimeMillis();
                // Shown with the game-gift-bonus scene constant and no custom scene name.
                ad.showFullScreenVideoAd(
                        activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null
                );
            }
        });
    }

    /**
     * Requests one express ad as wide as the screen, with 0 passed as height so only the width is
     * fixed. Handling of the result and of failures is delegated to a NativeAdLoadListener that
     * carries fallback, listener and host.
     */
    public static void loadNativeExpressAd(Activity host, boolean isProduction, final AdListener.AdActionListener listener, final Runnable fallback) {
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(host);
        int adWidth = ScreenUtil.getScreenWidth(host);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("953315515")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, 0)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNativeLoader.loadNativeExpressAd(adSlot, new NativeAdLoadListener(fallback, listener, host));
    }
}
