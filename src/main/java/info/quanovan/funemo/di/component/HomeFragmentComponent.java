/*
 * Builds the object graph for a HomeFragment and injects only its presenter. A Builder gathers a
 * HomeModule and an AppComponent, the constructor runs initialize once, and inject can then run
 * any number of times. The repository manager feeds the home model, which feeds the recommend
 * model. That model, the rank-list view, the adapter and the item list feed the presenter. Every
 * provider except the app-component adapter is cached for the life of the component.
 */
package info.quanovan.funemo.di.component;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.core.model.HomeModel;
import info.quanovan.funemo.core.model.HomeModelFactory;
import info.quanovan.funemo.core.presenter.HomePresenter;
import info.quanovan.funemo.core.presenter.HomePresenter_Factory;
import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.core.ui.fragment.HomeFragment;
import info.quanovan.funemo.di.module.HomeAnimeAdapterFactory;
import info.quanovan.funemo.di.module.HomeItemsFactory;
import info.quanovan.funemo.di.module.HomeModule;
import info.quanovan.funemo.di.module.HomeProvidesFactory;
import info.quanovan.funemo.di.module.PlayModuleProvidePresenterFactory;
import info.quanovan.funemo.mvp.contract.RankListView;
import info.quanovan.funemo.mvp.contract.RecommendModel;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class HomeFragmentComponent implements HomeFragmentInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<HomeModel> homeModelProvider;

  private Provider<RecommendModel> recommendModelProvider;

  private Provider<RankListView> rankListViewProvider;

  private Provider<HomeAnimeAdapter> homeAnimeAdapterProvider;

  private Provider<List<MultiItemEntity>> listProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private HomeFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives provider fields assigned on earlier lines, so a field
   * read before it is set would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.homeModelProvider = DoubleCheck.provider(HomeModelFactory.create(appComponentProvider));
    this.recommendModelProvider =
        DoubleCheck.provider(
            HomeProvidesFactory.create(builder.homeModule, homeModelProvider));
    this.rankListViewProvider =
        DoubleCheck.provider(
            PlayModuleProvidePresenterFactory.create(builder.homeModule));
    // The adapter is built here only as a presenter input. Unlike in HomeChildFragmentComponent,
    // injectHomeFragment never places it in the fragment.
    this.homeAnimeAdapterProvider =
        DoubleCheck.provider(HomeAnimeAdapterFactory.create(builder.homeModule));
    this.listProvider =
        DoubleCheck.provider(HomeItemsFactory.create(builder.homeModule));
    // Cached, so repeated inject calls on one component give every fragment the same presenter; a
    // fresh presenter needs a fresh component.
    this.homePresenterProvider =
        DoubleCheck.provider(
            HomePresenter_Factory.create(
                recommendModelProvider,
                rankListViewProvider,
                homeAnimeAdapterProvider,
                listProvider));
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, homePresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  public static final class Builder {
    private HomeModule homeModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the first missing input, checking the module before the
     * app component.
     */
    public HomeFragmentInjector build() {
      if (homeModule == null) {
        throw new IllegalStateException(HomeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new HomeFragmentComponent(this);
    }

    /**
     * Null is rejected immediately with NullPointerException rather than deferred to build.
     */
    public Builder homeModule(HomeModule homeModule) {
      this.homeModule = Preconditions.checkNotNull(homeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Exposes the app component's dependency as a Provider for the model factory.
  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Runs on each call, since this provider is not cached. A null repository manager fails here
     * with NullPointerException, never during initialize.
     */
    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
