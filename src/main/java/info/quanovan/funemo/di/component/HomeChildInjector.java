/*
 * Declares a single injection method that accepts a HomeChildFragment instance.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.fragment.HomeChildFragment;

public interface HomeChildInjector {

    void inject(HomeChildFragment activity);
}
