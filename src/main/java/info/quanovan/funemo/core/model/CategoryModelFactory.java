/*
 * Dagger Factory whose get() returns a new CategoryModel each time, wired with whatever
 * IRepositoryManager the held provider supplies on that call; create() is a static shortcut for
 * the constructor and adds no caching.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CategoryModelFactory implements Factory<CategoryModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public CategoryModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static CategoryModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new CategoryModelFactory(appComponentProvider);
  }

  @Override
  public CategoryModel get() {
    return new CategoryModel(appComponentProvider.get());
  }
}
