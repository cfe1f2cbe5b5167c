/*
 * Contract implemented by HomeFragmentComponent for injecting a HomeFragment's presenter.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.fragment.HomeFragment;

public interface HomeFragmentInjector {
    void inject(HomeFragment object);

}
