/*
 * Contract implemented by DaggerPlayDetailComponent: one method that injects a PlayDetailActivity.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.activity.PlayDetailActivity;

public interface PlayDetailComponent {

    void inject(PlayDetailActivity playListActivity);
}
