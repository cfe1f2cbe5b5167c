/*
 * Declares the single injection entry point for a CategoryFragment.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.fragment.CategoryFragment;

public interface CategoryFragmentInjector {
    void inject(CategoryFragment fragment);
}
