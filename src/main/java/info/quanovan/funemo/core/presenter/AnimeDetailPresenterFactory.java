/*
 * Builds AnimeDetailPresenter objects for Dagger. Each get() call draws an AnimeModel and an
 * AnimeDetailView from their Providers for the constructor, and then a CommentAdapter, which
 * AnimeDetailPresenterInjector stores in the presenter's commentAdapter field.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.mvp.contract.AnimeModel;
import info.quanovan.funemo.mvp.contract.AnimeDetailView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnimeDetailPresenterFactory implements Factory<AnimeDetailPresenter> {
  private final Provider<AnimeModel> animeModelProvider;

  private final Provider<AnimeDetailView> animeDetailViewProvider;

  private final Provider<CommentAdapter> adapterProvider;

  public AnimeDetailPresenterFactory(
      Provider<AnimeModel> animeModelProvider,
      Provider<AnimeDetailView> animeDetailViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    this.animeModelProvider = animeModelProvider;
    this.animeDetailViewProvider = animeDetailViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public AnimeDetailPresenter get() {
    // Each provider is called once per get(), so the scoping of the Providers passed in decides
    // whether instances are shared between presenters.
    AnimeDetailPresenter instance = new AnimeDetailPresenter(animeModelProvider.get(), animeDetailViewProvider.get());
    // This runs after construction, so commentAdapter is not yet set by this factory while the
    // constructor runs.
    AnimeDetailPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static AnimeDetailPresenterFactory create(
      Provider<AnimeModel> animeModelProvider,
      Provider<AnimeDetailView> animeDetailViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    return new AnimeDetailPresenterFactory(animeModelProvider, animeDetailViewProvider, adapterProvider);
  }
}
