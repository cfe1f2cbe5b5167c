/*
 * Builds PlayDetailPresenter objects for Dagger. A PlayListModel and a PlayAdView from their
 * Providers feed the constructor, and then PlayDetailPresenterInjector stores a CommentAdapter
 * from the third Provider in the presenter's commentAdapter field.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.mvp.contract.PlayListModel;
import info.quanovan.funemo.mvp.contract.PlayAdView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlayDetailPresenterFactory implements Factory<PlayDetailPresenter> {
  private final Provider<PlayListModel> playListModelProvider;

  private final Provider<PlayAdView> playAdViewProvider;

  private final Provider<CommentAdapter> adapterProvider;

  public PlayDetailPresenterFactory(
      Provider<PlayListModel> playListModelProvider,
      Provider<PlayAdView> playAdViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    this.playListModelProvider = playListModelProvider;
    this.playAdViewProvider = playAdViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public PlayDetailPresenter get() {
    // Every provider is called once per get(), so sharing of model, view or adapter comes from the
    // supplied Providers.
    PlayDetailPresenter instance = new PlayDetailPresenter(playListModelProvider.get(), playAdViewProvider.get());
    // Injection follows construction, so commentAdapter is not yet set by this factory while the
    // constructor runs.
    PlayDetailPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static PlayDetailPresenterFactory create(
      Provider<PlayListModel> playListModelProvider,
      Provider<PlayAdView> playAdViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    return new PlayDetailPresenterFactory(playListModelProvider, playAdViewProvider, adapterProvider);
  }
}
