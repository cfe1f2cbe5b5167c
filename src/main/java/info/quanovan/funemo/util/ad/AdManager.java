/*
 * Chooses which ad source serves a splash or express ad and in what order. VIP users go straight
 * to AdListener with no fallback; others follow the ad type from AppConfigCache, where each branch
 * hands the second source over as the fail Runnable, so it runs only after the first one fails.
 */
package info.quanovan.funemo.util.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.CsjAdHelper;
import info.quanovan.funemo.util.cache.UserCache;

import java.util.Random;

public class AdManager {

    /**
     * Releases the views held by both ad sources.
     */
    public static void destroy() {
        AdListener.destroy();
        CsjAdHelper.destroy();
    }

    public static void loadExpressAd(Activity act, boolean first, final AdListener.AdActionListener listener) {
        if (UserCache.isVip()) {
            AdListener.loadExpress(act, first, listener, null);
        } else {
            // 0 tries CsjAdHelper first, 1 tries AdListener first; any other value acts as a
            // sampling rate.
            int adStrategy = AppConfigCache.getAdType();
            switch (adStrategy) {
                case 1:
                    AdListener.loadExpress(act, first, listener, () -> CsjAdHelper.loadNativeExpressAd(act, first, listener, null));
                    break;
                case 0:
                    CsjAdHelper.loadNativeExpressAd(act, first, listener, () -> AdListener.loadExpress(act, first, listener, null));
                    break;
                default:
                    // 以 1/adStrategy 的概率加载广告
                    int i = new Random().nextInt(adStrategy) + 1;
                    // nextInt gives 0 to adStrategy-1, so i spans 1 to adStrategy and only i == 1
                    // passes; with adStrategy 4 that is one call in four. When the check fails the
                    // listener gets no callback at all, and a negative adStrategy makes nextInt
                    // throw IllegalArgumentException.
                    if (i < 2) {
                        AdListener.loadExpress(act, first, listener, () -> CsjAdHelper.loadNativeExpressAd(act, first, listener, null));
                    }
                    break;
            }
        }
    }

    public static void showSplashAd(Activity act, TextView skip, ViewGroup container, final AdListener.AdActionListener listener) {
        if (UserCache.isVip()) {
            AdListener.showSplash(act, skip, container, listener, null);
        } else {
            int adStrategy = AppConfigCache.getAdType();
            switch (adStrategy) {
                case 1:
                    // The CsjAdHelper fallback receives no skip view.
                    AdListener.showSplash(act, skip, container, listener, () -> CsjAdHelper.showSplashAd(act, container, listener, null));
                    break;
                case 0:
                    CsjAdHelper.showSplashAd(act, container, listener, () -> AdListener.showSplash(act, skip, container, listener, null));
                    break;
                default:
                    // 以 1/adStrategy 的概率展示广告
                    int i = new Random().nextInt(adStrategy) + 1;
                    if (i < 2) {
                        AdListener.showSplash(act, skip, container, listener, () -> CsjAdHelper.showSplashAd(act, container, listener, null));
                    }
                    break;
            }
        }
    }

}
