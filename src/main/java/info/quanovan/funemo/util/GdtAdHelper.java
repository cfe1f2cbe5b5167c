/*
 * Loads interstitial and reward-video ads from the com.qq.e SDK and forwards their events to an
 * AdCallback. Interstitials are limited by lastShowTime and intervalMillis and reuse one
 * UnifiedInterstitialAD across calls. They show themselves once rendered, report a win or loss to
 * AdReporter, and a click triples the interval. Reward videos show as soon as they load, hiding an
 * optional LoadingDialog. destroy() closes and releases the interstitial and the express view.
 */
package info.quanovan.funemo.util;

import android.app.Activity;

import info.quanovan.funemo.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.util.ad.AdReporter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class GdtAdHelper {

    private static Disposable disposable;
    /**
     * Lets onClick reach the callback only once per loadInterstitial call; it is reset at the
     * start of each call.
     */
    private static boolean clicked;
    private static long lastShowTime;
    /**
     * Starts at 60000 ms and is tripled on every interstitial click without being reduced here.
     * After two clicks it is 540000 ms.
     */
    private static long intervalMillis = 60 * 1000;
    public static RewardVideoAD rewardVideoAd;
    private static UnifiedInterstitialAD interstitialAd;
    private static NativeExpressADView expressAdView;
    private static NativeExpressAD nativeExpressAd;

    /**
     * Disposes only a held subscription that is still live, so repeat calls do nothing.
     */
    public static void dispose() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only onFail must be implemented. In the reward-video path, returning true means the caller
     * handled the failure, and false makes the helper show its own error message.
     */
    public interface AdCallback {
        default void onClose() {
        }

        default void onShow() {
        }

        default void onClick(String posId) {
        }

        default void onLeaveApp() {
        }

        boolean onFail();

        default void onReward() {
        }
    }

    /**
     * The open interstitial is closed and the subscription disposed before the interval check, so
     * even a call that returns early closes the previous ad. The listener is built only when
     * interstitialAd is null, so it keeps the posId and callback of the call that created it.
     * Later calls reuse it until destroy() clears it.
     */
    public static void loadInterstitial(final Activity activity, final String posId, AdCallback callback) {
        clicked = false;
        if (interstitialAd != null) {
            interstitialAd.close();
        }
        dispose();
        Logger.d("loadUnifiedInterstitialAD -----------");
        // Example: with intervalMillis at 60000, a call 45000 ms after the last show returns
        // without loading.
        if (System.currentTimeMillis() - lastShowTime < intervalMillis) {
            return;
        }
        Logger.d("loadUnifiedInterstitialAD");
        if (interstitialAd == null) {
            UnifiedInterstitialADListener interstitialAdListener = new UnifiedInterstitialADListener() {
                @Override
                public void onADClicked() {
                    if (callback != null && !clicked) {
                        callback.onClick(posId);
                        clicked = true;
                    }
                    // lengthen the interval after a click
                    intervalMillis *= 3;
                    Logger.d("onADClicked");
                }

                @Override
                public void onADClosed() {
                    if (callback != null) {
                        callback.onClose();
                    }
                    Logger.d("onADClosed");

                }

                @Override
                public void onADExposure() {
                    Logger.d("onADExposure");

                }

                @Override
                public void onADLeftApplication() {
                    if (callback != null) {
                        callback.onLeaveApp();
                    }
                    Logger.d("onADLeftApplication");

                }

                @Override
                public void onADOpened() {
                    Logger.d("onADOpened");
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onADReceive() {
                    Logger.d("onADReceive");

                }

                @Override
                public void onNoAD(AdError adError) {
                    AdReporter.reportLoss(interstitialAd);

                    if (callback != null) {
                        callback.onFail();
                    }
                    Logger.d(String.format("loadUnifiedInterstitialAD Fail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onRenderFail() {
                    if (callback != null) {
                        callback.onFail();
                    }
                    AdReporter.reportLoss(interstitialAd);
                }

                @Override
                public void onRenderSuccess() {
                    // Shows only a still-valid ad. The time is recorded here, so the interval
                    // counts from an actual show rather than from the load request.
                    if (interstitialAd != null && interstitialAd.isValid()) {
                        lastShowTime = System.currentTimeMillis();
                        AdReporter.reportWin(interstitialAd);
                        interstitialAd.show();
                    }
                }

                @Override
                public void onVideoCached() {
                    Logger.d("onVideoCached");

                }
            };
            interstitialAd = new UnifiedInterstitialAD(activity, posId, interstitialAdListener);
        }
        // Video autoplays muted and the detail page is disabled.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        builder.setEnableDetailPage(false);
        builder.setAutoPlayMuted(true);
        interstitialAd.setVideoOption(builder.build());
        interstitialAd.loadAD();
    }

    /**
     * Builds a new RewardVideoAD on each call and replaces the public static reference. Once
     * loaded, it sends a win notice at the ad's own eCPM and then shows it. callback must be
     * non-null, since onReward, onADClose and onError call it without a check.
     */
    public static void loadRewardVideo(final Activity activity, final String posId, final LoadingDialog dialog, final AdCallback callback) {
        if (dialog != null) {
            dialog.show();
        }
        rewardVideoAd = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (dialog != null) {
                    dialog.hide();
                }
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendWinNotification(rewardVideoAd.getECPM());
                    rewardVideoAd.showAD();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                callback.onReward();
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                callback.onClose();
            }

            @Override
            public void onError(AdError adError) {
                Logger.d(String.format("loadRewardVideoAD Fail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
                if (dialog != null) {
                    dialog.hide();
                }
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendLossNotification(0, 2, "");
                }
                // A true result means the caller handled the error; otherwise MessageHelper shows
                // a generic error.
                if (callback.onFail()) {
                    return;
                }
                MessageHelper.showError("\u89c6\u9891\u62c9\u53d6\u5931\u8d25, \u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        });
        rewardVideoAd.loadAD();
    }

    /**
     * Nulling interstitialAd after close and destroy makes the next loadInterstitial build a new
     * ad with that call's callback and posId.
     */
    public static void destroy() {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        dispose();
        if (nativeExpressAd != null) {
            nativeExpressAd = null;
        }
        if (expressAdView != null) {
            expressAdView.destroy();
            expressAdView = null;
        }
    }
}
