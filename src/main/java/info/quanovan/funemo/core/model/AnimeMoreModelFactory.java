/*
 * Builds AnimeMoreModel instances for Dagger; nothing is created until get() runs, and each call
 * then pulls a repository manager from the provider and returns a brand-new model, so no instance
 * is shared between callers.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnimeMoreModelFactory implements Factory<AnimeMoreModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public AnimeMoreModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static AnimeMoreModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new AnimeMoreModelFactory(appComponentProvider);
  }

  @Override
  public AnimeMoreModel get() {
    return new AnimeMoreModel(appComponentProvider.get());
  }
}
