/*
 * Dagger factory that builds a new CollectionModel from the IRepositoryManager provider on every
 * get() call, so no instance is cached or shared.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CollectionModelFactory implements Factory<CollectionModel> {
  private final Provider<IRepositoryManager> provider;

  public CollectionModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  public static CollectionModelFactory create(Provider<IRepositoryManager> provider) {
    return new CollectionModelFactory(provider);
  }

  /**
   * The provider is read on each call, so each model gets whatever manager it supplies then.
   */
  @Override
  public CollectionModel get() {
    CollectionModel instance = new CollectionModel(provider.get());
    return instance;
  }
}
