/*
 * View contract with the same play, loading, ad and collect members as PlayAdView. It adds a
 * separate network error state, uses hideAd where PlayAdView has showAd, and receives a countdown
 * tick callback.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;
import android.view.View;

import info.quanovan.funemo.core.model.entity.PlayDetail;

public interface PlayDetailView extends com.jess.arms.mvp.IView {
    void showPlayDetail(PlayDetail detail);

    void showLoadError();

    void showNetError();

    Activity getActivity();

    void setLoading(boolean loading);

    void showEmptyView();

    void bindAdData(View adView);

    void setAdLoading(boolean loading);

    void hideAd();

    void setCollected(boolean collected);

    void setCollectEnabled(boolean enabled);

    void onCountdownTick();
}
