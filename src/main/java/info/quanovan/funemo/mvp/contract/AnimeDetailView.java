/*
 * View contract for an anime detail screen. It exposes methods to show detail data, to set
 * favorite, collect, loading and error states, to bind and report ads, and to return its Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;
import android.view.View;

import info.quanovan.funemo.core.model.entity.AnimeDetail;

public interface AnimeDetailView extends com.jess.arms.mvp.IView {
    void showAnimeDetail(AnimeDetail detail);

    void setFavorite(boolean added);

    void setCollectEnabled(boolean enabled);

    void showLoadError();

    void setLoading(boolean b);

    void bindAdData(View adContainer);

    void onAdShown();

    void onAdded();

    void onRead();

    Activity getActivity();
}
