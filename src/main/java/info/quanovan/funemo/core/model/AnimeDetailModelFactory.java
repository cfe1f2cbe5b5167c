/*
 * Dagger Factory for AnimeDetailModel: create() and the constructor only keep the provider, and
 * each get() asks that provider for an IRepositoryManager and constructs a new model around it,
 * never reusing an earlier one.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnimeDetailModelFactory implements Factory<AnimeDetailModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public AnimeDetailModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static AnimeDetailModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new AnimeDetailModelFactory(appComponentProvider);
  }

  @Override
  public AnimeDetailModel get() {
    return new AnimeDetailModel(appComponentProvider.get());
  }
}
