/*
 * Builds SearchPresenter objects for Dagger. A SearchRuleModel and a SettingsView from their
 * Providers go to the constructor, and then SearchPresenterInjector sets a SearchAdapter from the
 * third Provider on the new instance.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.SearchAdapter;
import info.quanovan.funemo.mvp.contract.SearchRuleModel;
import info.quanovan.funemo.mvp.contract.SettingsView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  private final Provider<SearchRuleModel> searchRuleModelProvider;

  private final Provider<SettingsView> settingsViewProvider;

  private final Provider<SearchAdapter> adapterProvider;

  public SearchPresenterFactory(
      Provider<SearchRuleModel> searchRuleModelProvider,
      Provider<SettingsView> settingsViewProvider,
      Provider<SearchAdapter> adapterProvider) {
    this.searchRuleModelProvider = searchRuleModelProvider;
    this.settingsViewProvider = settingsViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public SearchPresenter get() {
    // Each provider is queried once per get(), so the supplied Providers decide whether presenters
    // share these objects.
    SearchPresenter instance = new SearchPresenter(searchRuleModelProvider.get(), settingsViewProvider.get());
    // The adapter is set after the constructor returns, so construction code cannot rely on it.
    SearchPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static SearchPresenterFactory create(
      Provider<SearchRuleModel> searchRuleModelProvider,
      Provider<SettingsView> settingsViewProvider,
      Provider<SearchAdapter> adapterProvider) {
    return new SearchPresenterFactory(searchRuleModelProvider, settingsViewProvider, adapterProvider);
  }
}
