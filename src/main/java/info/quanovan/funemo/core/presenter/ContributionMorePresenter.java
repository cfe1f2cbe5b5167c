/*
 * Declares a presenter with untyped model and view and no members.
 */
package info.quanovan.funemo.core.presenter;

import com.jess.arms.mvp.BasePresenter;

public class ContributionMorePresenter extends BasePresenter<Object, Object> {}
