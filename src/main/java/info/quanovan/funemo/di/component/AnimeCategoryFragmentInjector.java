/*
 * Declares the single hook that fills an AnimeCategoryFragment's injected members.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.fragment.AnimeCategoryFragment;

public interface AnimeCategoryFragmentInjector {
    void inject(AnimeCategoryFragment object);

}
