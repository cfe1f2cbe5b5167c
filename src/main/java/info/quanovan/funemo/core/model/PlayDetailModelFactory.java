/*
 * Dagger factory that builds a new PlayDetailModel from the IRepositoryManager provider on every
 * get() call, so no instance is cached or shared.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlayDetailModelFactory implements Factory<PlayDetailModel> {
  private final Provider<IRepositoryManager> provider;

  public PlayDetailModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  public static PlayDetailModelFactory create(Provider<IRepositoryManager> provider) {
    return new PlayDetailModelFactory(provider);
  }

  /**
   * The provider is read on each call, so each model gets whatever manager it supplies then.
   */
  @Override
  public PlayDetailModel get() {
    PlayDetailModel instance = new PlayDetailModel(provider.get());
    return instance;
  }
}
