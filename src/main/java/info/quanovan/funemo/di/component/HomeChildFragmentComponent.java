/*
 * Builds the object graph for a HomeChildFragment and injects a presenter and an adapter into it.
 * The Builder requires a HomeModule and an AppComponent. The constructor then runs initialize
 * once, after which inject may be called repeatedly. Data flows from the app component's
 * repository manager into the home model, then the recommend model. That model, together with the
 * rank-list view, the adapter and the item list, feeds the presenter. Each provider except the
 * app-component adapter is cached per component instance.
 */
package info.quanovan.funemo.di.component;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.core.model.HomeModel;
import info.quanovan.funemo.core.model.HomeModelFactory;
import info.quanovan.funemo.core.presenter.HomeChildPresenter;
import info.quanovan.funemo.core.presenter.HomeChildPresenterFactory;
import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.core.ui.fragment.HomeChildFragment;
import info.quanovan.funemo.core.ui.fragment.HomeChildFragmentMembersInjector;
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

public final class HomeChildFragmentComponent implements HomeChildInjector {
  /**
   * Adapts the AppComponent to a Provider. Unlike the other fields it is not wrapped in
   * DoubleCheck, so every get calls repositoryManager again.
   */
  private AppComponentProvider appComponentProvider;

  private Provider<HomeModel> homeModelProvider;

  private Provider<RecommendModel> recommendModelProvider;

  private Provider<RankListView> rankListViewProvider;

  private Provider<HomeAnimeAdapter> homeAnimeAdapterProvider;

  private Provider<List<MultiItemEntity>> listProvider;

  private Provider<HomeChildPresenter> homeChildPresenterProvider;

  private HomeChildFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order: each factory captures provider fields set earlier, so
   * moving a line above one it reads would hand that factory a null provider.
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
    this.homeAnimeAdapterProvider =
        DoubleCheck.provider(HomeAnimeAdapterFactory.create(builder.homeModule));
    this.listProvider =
        DoubleCheck.provider(HomeItemsFactory.create(builder.homeModule));
    // Created last because it reads all four providers above. Because the adapter provider is
    // cached, any adapter the presenter obtains from it is the same instance later injected into
    // the fragment.
    this.homeChildPresenterProvider =
        DoubleCheck.provider(
            HomeChildPresenterFactory.create(
                recommendModelProvider,
                rankListViewProvider,
                homeAnimeAdapterProvider,
                listProvider));
  }

  /**
   * The presenter goes in through the base-fragment injector and the adapter through the
   * fragment's own injector. The same cached objects are reused on every call.
   */
  private HomeChildFragment injectHomeChildFragment(HomeChildFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, homeChildPresenterProvider.get());
    HomeChildFragmentMembersInjector.injectAdapter(instance, homeAnimeAdapterProvider.get());
    return instance;
  }

  @Override
  public void inject(HomeChildFragment homeChildFragment) {
    injectHomeChildFragment(homeChildFragment);
  }

  public static final class Builder {
    private HomeModule homeModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must have run. When both were skipped, the module check comes first, so the
     * error names HomeModule.
     */
    public HomeChildInjector build() {
      if (homeModule == null) {
        throw new IllegalStateException(HomeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new HomeChildFragmentComponent(this);
    }

    /**
     * A null argument throws NullPointerException here, so build only fails when a setter was
     * never called.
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
     * initialize never calls get, so a null repository manager is reported only when something
     * first asks this provider, as a NullPointerException with the message below.
     */
    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
