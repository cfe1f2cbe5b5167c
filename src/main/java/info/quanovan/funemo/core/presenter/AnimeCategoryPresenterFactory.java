/*
 * Builds AnimeCategoryPresenter objects for Dagger from three stored Providers. Each get() call
 * draws a CommonModel and a TagListView for the constructor, and then an AnimeListAdapter, which
 * AnimeCategoryPresenterInjector writes into the new presenter.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.mvp.contract.CommonModel;
import info.quanovan.funemo.mvp.contract.TagListView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnimeCategoryPresenterFactory implements Factory<AnimeCategoryPresenter> {
  private final Provider<CommonModel> commonModelProvider;

  private final Provider<TagListView> tagListViewProvider;

  private final Provider<AnimeListAdapter> adapterProvider;

  public AnimeCategoryPresenterFactory(
      Provider<CommonModel> commonModelProvider,
      Provider<TagListView> tagListViewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    this.commonModelProvider = commonModelProvider;
    this.tagListViewProvider = tagListViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public AnimeCategoryPresenter get() {
    // Every provider is asked once per get() call, so whether two presenters share a model, view
    // or adapter is decided by the Providers passed in, not here.
    AnimeCategoryPresenter instance = new AnimeCategoryPresenter(commonModelProvider.get(), tagListViewProvider.get());
    // The adapter is set only after the constructor has returned, so the constructor cannot rely
    // on this factory having set it.
    AnimeCategoryPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static AnimeCategoryPresenterFactory create(
      Provider<CommonModel> commonModelProvider,
      Provider<TagListView> tagListViewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    // The static create does the same as the public constructor.
    return new AnimeCategoryPresenterFactory(commonModelProvider, tagListViewProvider, adapterProvider);
  }
}
