/*
 * Binds SearchRuleModel. get() fetches a SearchModel from the injected provider, passes it to the
 * SearchModule's provideModel, and then returns that fetched object after a null check.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.SearchModel;
import info.quanovan.funemo.mvp.contract.SearchRuleModel;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchRuleModel> {
  private final SearchModule module;

  private final Provider<SearchModel> providerProvider;

  public SearchPresenterFactory(SearchModule module,
      Provider<SearchModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public SearchRuleModel get() {
    SearchModel proxyModel = providerProvider.get();
    // The module's result is discarded, so the returned value is the provider's object.
    module.provideModel(proxyModel);
    // A null model is still handed to provideModel first; the NullPointerException comes only
    // afterwards.
    return Preconditions.checkNotNull(proxyModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchPresenterFactory create(SearchModule module,
      Provider<SearchModel> providerProvider) {
    return new SearchPresenterFactory(module, providerProvider);
  }
}
