/*
 * Builds CollectionPresenter objects for Dagger. Each get() call passes a UserModel and a
 * DetailView from their Providers to the constructor, and then has CollectionPresenterInjector set
 * a CollectionAdapter drawn from the third Provider.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;
import info.quanovan.funemo.mvp.contract.DetailView;
import info.quanovan.funemo.mvp.contract.UserModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CollectionPresenterFactory implements Factory<CollectionPresenter> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<DetailView> collectionViewProvider;

  private final Provider<CollectionAdapter> adapterProvider;

  public CollectionPresenterFactory(
      Provider<UserModel> userModelProvider,
      Provider<DetailView> collectionViewProvider,
      Provider<CollectionAdapter> adapterProvider) {
    this.userModelProvider = userModelProvider;
    this.collectionViewProvider = collectionViewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public CollectionPresenter get() {
    // Each provider is called once per get(), so the supplied Providers decide whether model, view
    // or adapter are shared between presenters.
    CollectionPresenter instance = new CollectionPresenter(userModelProvider.get(), collectionViewProvider.get());
    // This runs after the constructor returns, so the adapter is not set by this factory during
    // construction.
    CollectionPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static CollectionPresenterFactory create(
      Provider<UserModel> userModelProvider,
      Provider<DetailView> collectionViewProvider,
      Provider<CollectionAdapter> adapterProvider) {
    return new CollectionPresenterFactory(userModelProvider, collectionViewProvider, adapterProvider);
  }
}
