/*
 * Builds HomeChildPresenter objects for Dagger with four Providers. A RecommendModel and a
 * RankListView go to the constructor. Then two field injections through HomeChildPresenterInjector
 * add a HomeAnimeAdapter and a List of MultiItemEntity. Each get() call draws one value from every
 * Provider, and the Providers decide whether the list and adapter are shared.
 */
package info.quanovan.funemo.core.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.mvp.contract.RecommendModel;
import info.quanovan.funemo.mvp.contract.RankListView;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HomeChildPresenterFactory implements Factory<HomeChildPresenter> {
  private final Provider<RecommendModel> recommendModelProvider;

  private final Provider<RankListView> rankListViewProvider;

  private final Provider<HomeAnimeAdapter> adapterProvider;

  /**
   * Supplies the item list that get() stores in the presenter's items field after construction.
   */
  private final Provider<List<MultiItemEntity>> itemsProvider;

  public HomeChildPresenterFactory(
      Provider<RecommendModel> recommendModelProvider,
      Provider<RankListView> rankListViewProvider,
      Provider<HomeAnimeAdapter> adapterProvider,
      Provider<List<MultiItemEntity>> itemsProvider) {
    this.recommendModelProvider = recommendModelProvider;
    this.rankListViewProvider = rankListViewProvider;
    this.adapterProvider = adapterProvider;
    this.itemsProvider = itemsProvider;
  }

  @Override
  public HomeChildPresenter get() {
    // The constructor runs before either injection, so it cannot use adapter or items as set by
    // this factory.
    HomeChildPresenter instance = new HomeChildPresenter(recommendModelProvider.get(), rankListViewProvider.get());
    // The adapter is set first and items second. Any code that needs both must run after get()
    // returns, not between the two calls.
    HomeChildPresenterInjector.injectAdapter(instance, adapterProvider.get());
    HomeChildPresenterInjector.injectItems(instance, itemsProvider.get());
    return instance;
  }

  public static HomeChildPresenterFactory create(
      Provider<RecommendModel> recommendModelProvider,
      Provider<RankListView> rankListViewProvider,
      Provider<HomeAnimeAdapter> adapterProvider,
      Provider<List<MultiItemEntity>> itemsProvider) {
    // The static create is the same as calling the constructor with the four Providers.
    return new HomeChildPresenterFactory(recommendModelProvider, rankListViewProvider, adapterProvider, itemsProvider);
  }
}
