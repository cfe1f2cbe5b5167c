/*
 * Declares the single hook that fills a SearchFragment's injected members.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.fragment.SearchFragment;

public interface SearchFragmentInjector {
    void inject(SearchFragment object);
}
