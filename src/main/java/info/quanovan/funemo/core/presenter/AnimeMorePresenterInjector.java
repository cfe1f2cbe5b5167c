/*
 * Assigns the adapter field directly, which requires that field to stay non-private within this
 * package.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

public final class AnimeMorePresenterInjector {
  public static void injectAdapter(AnimeMorePresenter instance, AnimeListAdapter adapter) {
    instance.adapter = adapter;
  }
}
