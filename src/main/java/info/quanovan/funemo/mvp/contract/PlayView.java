/*
 * Minimal play view contract that shows a play detail, toggles loading and exposes its host
 * Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

import info.quanovan.funemo.core.model.entity.PlayDetail;

public interface PlayView extends com.jess.arms.mvp.IView {
    void showPlayDetail(PlayDetail detail);

    Activity getActivity();

    void setLoading(boolean loading);
}
