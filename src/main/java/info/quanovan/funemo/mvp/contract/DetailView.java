/*
 * View contract covering favorite added and removed feedback, intent handling, a loading dialog,
 * and access to its host Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;
import android.content.Intent;

public interface DetailView extends com.jess.arms.mvp.IView {
    void showFavoriteAdded();

    void showFavoriteRemoved();

    void handleIntent(Intent intent);

    void showLoadingDialog();

    void hideLoadingDialog();

    Activity getActivity();
}
