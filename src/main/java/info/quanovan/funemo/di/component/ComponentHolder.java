/*
 * Builds the objects a CategoryFragment needs from a CategoryModule and an AppComponent, then
 * fills the fragment's presenter, adapter and anime list fields. The nested ComponentBuilder
 * collects both inputs, and build() checks them before the private constructor wires every
 * provider once in initialize(). Each provider is wrapped in DoubleCheck, so a holder creates an
 * object on first request and returns that same instance afterwards. Nothing is constructed until
 * inject() runs. Because the presenter and the fragment draw the adapter from one cached provider,
 * they share a single AnimeListAdapter.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.core.model.CategoryModel;
import info.quanovan.funemo.core.model.CategoryModelFactory;
import info.quanovan.funemo.core.model.entity.Anime;
import info.quanovan.funemo.core.presenter.CategoryPresenter;
import info.quanovan.funemo.core.presenter.CategoryPresenterFactory;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.core.ui.fragment.CategoryFragment;
import info.quanovan.funemo.core.ui.fragment.CategoryFragmentMembersInjector;
import info.quanovan.funemo.di.module.CategoryFactory;
import info.quanovan.funemo.di.module.CategoryListFactory;
import info.quanovan.funemo.di.module.CategoryModule;
import info.quanovan.funemo.di.module.CategoryModuleProvideAnimeAdapterFactory;
import info.quanovan.funemo.di.module.CategoryModuleProvideFactory;
import info.quanovan.funemo.mvp.contract.FilterView;
import info.quanovan.funemo.mvp.contract.PickerView;

import java.util.List;

import javax.inject.Provider;

public final class ComponentHolder implements CategoryFragmentInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<CategoryModel> categoryModelProvider;

  private Provider<FilterView> filterViewProvider;

  private Provider<PickerView> pickerViewProvider;

  private Provider<AnimeListAdapter> animeListAdapterProvider;

  private Provider<CategoryPresenter> categoryPresenterProvider;

  private Provider<List<Anime>> animeListProvider;

  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  /**
   * The order matters because each provider is passed to factories created after it. The
   * repository-manager provider must exist before the model provider, and the filter-view,
   * picker-view and adapter providers before the presenter provider. Moving a line earlier would
   * hand a still-null field to a factory.
   */
  private void initialize(final ComponentBuilder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.categoryModelProvider = dagger.internal.DoubleCheck.provider(CategoryModelFactory.create(appComponentProvider));
    this.filterViewProvider = dagger.internal.DoubleCheck.provider(CategoryModuleProvideFactory.create(builder.categoryModule, categoryModelProvider));
    this.pickerViewProvider = dagger.internal.DoubleCheck.provider(CategoryFactory.create(builder.categoryModule));
    this.animeListAdapterProvider = dagger.internal.DoubleCheck.provider(CategoryModuleProvideAnimeAdapterFactory.create(builder.categoryModule));
    this.categoryPresenterProvider = dagger.internal.DoubleCheck.provider(CategoryPresenterFactory.create(filterViewProvider, pickerViewProvider, animeListAdapterProvider));
    this.animeListProvider = dagger.internal.DoubleCheck.provider(CategoryListFactory.create(builder.categoryModule));
  }

  private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
    // The presenter is requested first. On the first inject this builds the model, views and
    // adapter through the chain set up in initialize(). Later inject calls on the same holder
    // receive the same presenter.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, categoryPresenterProvider.get());
    // This is the instance already handed to the presenter above, because the adapter provider is
    // cached.
    CategoryFragmentMembersInjector.injectAdapter(instance, animeListAdapterProvider.get());
    CategoryFragmentMembersInjector.injectAnimeList(instance, animeListProvider.get());
    return instance;
  }

  @Override
  public void inject(CategoryFragment fragment) {
    injectCategoryFragment(fragment);
  }

  /**
   * Private, so instances come only from ComponentBuilder.build(), after both inputs have been
   * checked.
   */
  private ComponentHolder(ComponentBuilder builder) {
    initialize(builder);
  }

  // Exposes the app component's dependency as a provider, rejecting null.
  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // The app component is queried on every call, and this provider keeps no copy. A null
      // repository manager throws NullPointerException with this message instead of reaching the
      // model.
      return dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class ComponentBuilder {
    private CategoryModule categoryModule;

    private AppComponent appComponent;

    private ComponentBuilder() {
    }

    public ComponentBuilder categoryModule(CategoryModule categoryModule) {
      // Null is rejected here with NullPointerException, so the null checks in build() fire only
      // for a setter that was never called.
      this.categoryModule = dagger.internal.Preconditions.checkNotNull(categoryModule);
      return this;
    }

    public ComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CategoryFragmentInjector build() {
      // For example, builder().appComponent(c).build() throws IllegalStateException naming
      // CategoryModule's canonical class name. The module is checked first, so with neither input
      // set only the module is reported.
      if (categoryModule == null) {
        throw new IllegalStateException(CategoryModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ComponentHolder(this);
    }
  }
}
