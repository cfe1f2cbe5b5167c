/*
 * Sets the adapter field by direct assignment, so that field must not become private.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;

public final class CollectionPresenterInjector {
  public static void injectAdapter(CollectionPresenter instance, CollectionAdapter adapter) {
    instance.adapter = adapter;
  }
}
