/*
 * Finishes the given UserInfoActivity on each emitted Long, ignoring its value.
 */
package info.quanovan.funemo.core.ui.activity;

import info.quanovan.funemo.init.ApiErrorObserver;

class FinishObserver extends ApiErrorObserver<Long> {
    final UserInfoActivity activity;

    FinishObserver(final UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override public void onNext(final Long t) {
        activity.finish();
    }
}
