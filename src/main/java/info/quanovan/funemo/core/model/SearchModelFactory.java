/*
 * Dagger Factory for SearchModel: create() just calls the constructor, and each get() pulls an
 * IRepositoryManager from the provider and returns a freshly built SearchModel, with no caching.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SearchModelFactory implements Factory<SearchModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public SearchModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static SearchModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new SearchModelFactory(appComponentProvider);
  }

  @Override
  public SearchModel get() {
    return new SearchModel(appComponentProvider.get());
  }
}
