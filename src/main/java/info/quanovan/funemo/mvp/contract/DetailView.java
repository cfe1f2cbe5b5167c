package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

/**
 * View contract that reports favorite changes.
 */
public interface DetailView extends com.jess.arms.mvp.IView {
    void showFavoriteAdded();

    void showFavoriteRemoved();

    /**
     * Returns the Activity used as context.
     */
    Activity getActivity();
}
