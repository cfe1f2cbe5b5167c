/*
 * Supplies a SearchAdapter to Dagger through provideAdapter() on the SearchModule held by this
 * factory.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.SearchAdapter;

public final class SearchAdapterFactory implements Factory<SearchAdapter> {
  private final SearchModule module;

  public SearchAdapterFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public SearchAdapter get() {
    // There is no caching: every get() calls provideAdapter() again, and a null result throws
    // NullPointerException here.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchAdapterFactory create(SearchModule module) {
    return new SearchAdapterFactory(module);
  }
}
