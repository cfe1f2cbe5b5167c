package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.mvp.contract.PlayModel;
import info.quanovan.funemo.mvp.contract.DetailView;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a NewPlayDetailPresenter from a play model and a detail view, then sets its
 * CommentAdapter field.
 */
public final class NewPlayDetailPresenterFactory implements Factory<NewPlayDetailPresenter> {
  private final Provider<PlayModel> playModelProvider;

  private final Provider<DetailView> detailViewProvider;

  private final Provider<CommentAdapter> adapterProvider;

  public NewPlayDetailPresenterFactory(
      Provider<PlayModel> playModelProvider,
      Provider<DetailView> detailViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    this.playModelProvider = playModelProvider;
    this.detailViewProvider = detailViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public NewPlayDetailPresenter get() {
    // The providers are asked again each call, so scoping decides whether instances are shared.
    NewPlayDetailPresenter instance = new NewPlayDetailPresenter(playModelProvider.get(), detailViewProvider.get());
    // The adapter arrives after construction, so it is null while the constructor runs.
    NewPlayDetailPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; none is called until get().
   */
  public static NewPlayDetailPresenterFactory create(
      Provider<PlayModel> playModelProvider,
      Provider<DetailView> detailViewProvider,
      Provider<CommentAdapter> adapterProvider) {
    return new NewPlayDetailPresenterFactory(playModelProvider, detailViewProvider, adapterProvider);
  }
}
