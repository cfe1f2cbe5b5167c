/*
 * MVP view contract that extends the framework view and also exposes an Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

public interface ActivityView extends com.jess.arms.mvp.IView {

    Activity getActivity();
}
