package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

/**
 * View contract that only exposes an Activity.
 */
public interface ContextView extends com.jess.arms.mvp.u91cu94bu930u938u947u915_2 {
    /**
     * Returns the Activity used as context.
     */
    Activity getActivity();
}
