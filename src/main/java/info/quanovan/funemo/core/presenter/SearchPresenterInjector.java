/*
 * Assigns the adapter field directly, so that field must not be private.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.SearchAdapter;

public final class SearchPresenterInjector {
  public static void injectAdapter(SearchPresenter instance, SearchAdapter adapter) {
    instance.adapter = adapter;
  }
}
