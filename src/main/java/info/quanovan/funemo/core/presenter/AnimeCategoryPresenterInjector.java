/*
 * Assigns the adapter field directly, so that field must not be private and must stay reachable
 * within this package.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

public final class AnimeCategoryPresenterInjector {
  public static void injectAdapter(AnimeCategoryPresenter instance, AnimeListAdapter adapter) {
    instance.adapter = adapter;
  }
}
