/*
 * Builds HomePresenter instances for dependency injection: get() constructs a presenter from the
 * model and view providers, then sets its adapter and item list through HomePresenterInjector
 * before returning it. Every get() call asks each provider again, so whether instances are shared
 * depends on how those providers are scoped. create is a static shorthand for the constructor.
 */
package info.quanovan.funemo.core.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.internal.Factory;

import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.mvp.contract.RankListView;
import info.quanovan.funemo.mvp.contract.RecommendModel;

import java.util.List;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<RecommendModel> recommendModelProvider;

  private final Provider<RankListView> rankListViewProvider;

  private final Provider<HomeAnimeAdapter> adapterProvider;

  private final Provider<List<MultiItemEntity>> itemsProvider;

  public HomePresenter_Factory(Provider<RecommendModel> recommendModelProvider,
      Provider<RankListView> rankListViewProvider, Provider<HomeAnimeAdapter> adapterProvider,
      Provider<List<MultiItemEntity>> itemsProvider) {
    this.recommendModelProvider = recommendModelProvider;
    this.rankListViewProvider = rankListViewProvider;
    this.adapterProvider = adapterProvider;
    this.itemsProvider = itemsProvider;
  }

  @Override
  public HomePresenter get() {
    // Constructor arguments are supplied first because the two field injections below need an
    // already built instance to write into.
    HomePresenter instance = new HomePresenter(recommendModelProvider.get(), rankListViewProvider.get());
    HomePresenterInjector.injectAdapter(instance, adapterProvider.get());
    HomePresenterInjector.injectItems(instance, itemsProvider.get());
    return instance;
  }

  public static HomePresenter_Factory create(Provider<RecommendModel> recommendModelProvider,
      Provider<RankListView> rankListViewProvider, Provider<HomeAnimeAdapter> adapterProvider,
      Provider<List<MultiItemEntity>> itemsProvider) {
    return new HomePresenter_Factory(recommendModelProvider, rankListViewProvider, adapterProvider, itemsProvider);
  }
}
