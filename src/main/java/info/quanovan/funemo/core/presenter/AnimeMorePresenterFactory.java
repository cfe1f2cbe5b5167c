/*
 * Builds AnimeMorePresenter objects for Dagger. Each get() call takes a DetailModel and a
 * ContextView from their Providers for the constructor, and then hands an AnimeListAdapter to
 * AnimeMorePresenterInjector, which sets the presenter's adapter field.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.mvp.contract.DetailModel;
import info.quanovan.funemo.mvp.contract.ContextView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnimeMorePresenterFactory implements Factory<AnimeMorePresenter> {
  private final Provider<DetailModel> detailModelProvider;

  private final Provider<ContextView> contextViewProvider;

  private final Provider<AnimeListAdapter> adapterProvider;

  public AnimeMorePresenterFactory(
      Provider<DetailModel> detailModelProvider,
      Provider<ContextView> contextViewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    this.detailModelProvider = detailModelProvider;
    this.contextViewProvider = contextViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public AnimeMorePresenter get() {
    // Each provider is queried once per get(), so whether presenters share a model, view or
    // adapter is decided by the supplied Providers.
    AnimeMorePresenter instance = new AnimeMorePresenter(detailModelProvider.get(), contextViewProvider.get());
    // The adapter arrives only after the constructor finishes, so construction code must not
    // depend on it.
    AnimeMorePresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static AnimeMorePresenterFactory create(
      Provider<DetailModel> detailModelProvider,
      Provider<ContextView> contextViewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    return new AnimeMorePresenterFactory(detailModelProvider, contextViewProvider, adapterProvider);
  }
}
