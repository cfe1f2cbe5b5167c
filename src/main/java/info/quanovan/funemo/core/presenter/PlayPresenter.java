/*
 * An empty presenter with untyped model and view; it adds nothing to BasePresenter.
 */
package info.quanovan.funemo.core.presenter;

import com.jess.arms.mvp.BasePresenter;

public class PlayPresenter extends BasePresenter<Object, Object> {
}
