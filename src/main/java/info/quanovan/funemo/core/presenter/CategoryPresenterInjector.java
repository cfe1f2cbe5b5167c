/*
 * Assigns the adapter field directly, so that field must stay non-private and in this package's
 * reach.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

public final class CategoryPresenterInjector {
  public static void injectAdapter(CategoryPresenter instance, AnimeListAdapter adapter) {
    instance.adapter = adapter;
  }
}
