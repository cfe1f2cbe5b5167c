/*
 * Builds CategoryPresenter objects for Dagger. The constructor gets a FilterView and a PickerView
 * from their Providers, and then CategoryPresenterInjector sets an AnimeListAdapter drawn from the
 * third Provider on the new instance.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.mvp.contract.PickerView;
import info.quanovan.funemo.mvp.contract.FilterView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CategoryPresenterFactory implements Factory<CategoryPresenter> {
  private final Provider<FilterView> filterViewProvider;

  private final Provider<PickerView> pickerViewProvider;

  private final Provider<AnimeListAdapter> adapterProvider;

  public CategoryPresenterFactory(
      Provider<FilterView> filterViewProvider,
      Provider<PickerView> pickerViewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    this.filterViewProvider = filterViewProvider;
    this.pickerViewProvider = pickerViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public CategoryPresenter get() {
    // Each get() calls every provider once, so any sharing of views or adapter between presenters
    // comes from the supplied Providers.
    CategoryPresenter instance = new CategoryPresenter(filterViewProvider.get(), pickerViewProvider.get());
    // The adapter is injected after construction, so the constructor cannot count on it being set
    // by this factory.
    CategoryPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static CategoryPresenterFactory create(
      Provider<FilterView> filterViewProvider,
      Provider<PickerView> pickerViewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    return new CategoryPresenterFactory(filterViewProvider, pickerViewProvider, adapterProvider);
  }
}
