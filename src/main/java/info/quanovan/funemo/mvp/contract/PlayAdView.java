/*
 * View contract for a play screen with an ad: it shows the play detail or an error or empty state,
 * toggles page and ad loading, binds and shows an ad view, and reflects the collected state.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;
import android.view.View;

import info.quanovan.funemo.core.model.entity.PlayDetail;

public interface PlayAdView extends com.jess.arms.mvp.IView {
    void showPlayDetail(PlayDetail detail);

    void showLoadError();

    Activity getActivity();

    void setLoading(boolean loading);

    void showEmptyView();

    void bindAdData(View adView);

    void setAdLoading(boolean loading);

    void showAd();

    void setCollected(boolean collected);

    void setCollectEnabled(boolean enabled);
}
