/*
 * Builds NewPlayDetailPresenter objects for Dagger. An IPlayDetailModel and a PlayDetailView from
 * their Providers go to the constructor. Then a CommentAdapter from the third Provider is passed
 * to NewPlayDetailPresenterInjector.injectCommentAdapter on the finished instance.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.mvp.contract.IPlayDetailModel;
import info.quanovan.funemo.mvp.contract.PlayDetailView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NewPlayDetailPresenterFactory implements Factory<NewPlayDetailPresenter> {
  private final Provider<IPlayDetailModel> playModelProvider;

  private final Provider<PlayDetailView> detailViewProvider;

  private final Provider<CommentAdapter> adapterProvider;

  public NewPlayDetailPresenterFactory(
      Provider<IPlayDetailModel> playModelProvider,
      Provider<PlayDetailView> detailViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    this.playModelProvider = playModelProvider;
    this.detailViewProvider = detailViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public NewPlayDetailPresenter get() {
    // Each provider is asked once per get(), so the supplied Providers decide whether instances
    // are shared between presenters.
    NewPlayDetailPresenter instance = new NewPlayDetailPresenter(playModelProvider.get(), detailViewProvider.get());
    // The adapter is handed over only after construction, so the constructor cannot depend on it.
    NewPlayDetailPresenterInjector.injectCommentAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static NewPlayDetailPresenterFactory create(
      Provider<IPlayDetailModel> playModelProvider,
      Provider<PlayDetailView> detailViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    return new NewPlayDetailPresenterFactory(playModelProvider, detailViewProvider, adapterProvider);
  }
}
