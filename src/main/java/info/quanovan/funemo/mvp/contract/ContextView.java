/*
 * View contract whose only added member exposes its host Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

public interface ContextView extends com.jess.arms.mvp.IView {
    Activity getActivity();
}
