/*
 * Builds and injects the object graph for the search fragment, in the same pattern as the play
 * detail component. A Builder collects a SearchModule and an AppComponent, and initialize assigns
 * every provider in dependency order. A SearchModel comes from the app component's repository
 * manager. The module wraps that model as a SearchRuleModel and supplies a SettingsView and a
 * SearchAdapter. The presenter combines those three. DoubleCheck caches each result, so a
 * component instance hands out one shared object per type.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.di.component.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import info.quanovan.funemo.core.model.SearchModel;
import info.quanovan.funemo.core.model.SearchModelFactory;
import info.quanovan.funemo.core.presenter.SearchPresenter;
import info.quanovan.funemo.core.presenter.SearchPresenterFactory;
import info.quanovan.funemo.core.ui.adapter.SearchAdapter;
import info.quanovan.funemo.core.ui.fragment.SearchFragment;
import info.quanovan.funemo.core.ui.fragment.SearchFragmentMembersInjector;
import info.quanovan.funemo.di.module.SearchModule;
import info.quanovan.funemo.di.module.SearchAdapterFactory;
import info.quanovan.funemo.di.module.HomeModuleFactory;
import info.quanovan.funemo.mvp.contract.SearchRuleModel;
import info.quanovan.funemo.mvp.contract.SettingsView;

import javax.inject.Provider;

public final class DaggerSearchComponent implements SearchFragmentInjector {
  /**
   * The same cached adapter goes to the presenter and to the fragment's adapter field.
   */
  private Provider<SearchAdapter> searchAdapterProvider;

  private Provider<SearchModel> searchModelProvider;

  private Provider<SearchRuleModel> searchRuleModelProvider;

  private ActivityComponentProvider activityComponentProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<SettingsView> settingsViewProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before a later factory receives it, because the factory takes
   * the field's value at call time; reordering these statements would pass null.
   */
  private void initialize(final Builder builder) {
    this.searchModelProvider =
        DoubleCheck.provider(SearchModelFactory.create(activityComponentProvider = new ActivityComponentProvider(builder.appComponent)));

    // The fully qualified name picks the module-package factory, because the imported
    // SearchPresenterFactory from the presenter package has the same simple name.
    this.searchRuleModelProvider =
        DoubleCheck.provider(info.quanovan.funemo.di.module.SearchPresenterFactory.create(builder.searchModule, searchModelProvider));

    this.settingsViewProvider =
        DoubleCheck.provider(HomeModuleFactory.create(builder.searchModule));

    this.searchAdapterProvider =
        DoubleCheck.provider(SearchAdapterFactory.create(builder.searchModule));

    this.searchPresenterProvider =
        DoubleCheck.provider(
            SearchPresenterFactory.create(
                searchRuleModelProvider, settingsViewProvider, searchAdapterProvider));
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    // On the first inject these get calls create and cache the objects; further injections reuse
    // them rather than building new ones.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, searchPresenterProvider.get());
    SearchFragmentMembersInjector.injectAdapter(instance, searchAdapterProvider.get());
    return instance;
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  /**
   * Reachable only through Builder.build, which rejects a missing module or app component.
   */
  private DaggerSearchComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private SearchModule searchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder searchModule(SearchModule searchModule) {
      // Null is refused immediately with a NullPointerException.
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing dependency, with the search module
     * checked before the app component.
     */
    public SearchFragmentInjector build() {
      if (searchModule == null) {
        throw new IllegalStateException(SearchModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchComponent(this);
    }
  }

  // Supplies the repository manager held by the app component.
  private static class ActivityComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ActivityComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // If the app component returns null, a NullPointerException with this message is thrown
      // instead of passing null into the model.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
