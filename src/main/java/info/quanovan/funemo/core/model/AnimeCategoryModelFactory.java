/*
 * Dagger Factory that builds a fresh AnimeCategoryModel on every get() call, reading the
 * IRepositoryManager from the stored provider at that moment, so this class caches no model and
 * each caller receives its own instance.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnimeCategoryModelFactory implements Factory<AnimeCategoryModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public AnimeCategoryModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static AnimeCategoryModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new AnimeCategoryModelFactory(appComponentProvider);
  }

  @Override
  public AnimeCategoryModel get() {
    return new AnimeCategoryModel(appComponentProvider.get());
  }
}
