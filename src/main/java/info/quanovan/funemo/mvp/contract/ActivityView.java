package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

/**
 * View contract exposing its hosting Activity to callers.
 */
public interface ActivityView extends com.jess.arms.mvp.u91cu94bu930u938u947u915_2 {

    /**
     * Returns the Activity hosting this view.
     */
    Activity getActivity();
}
