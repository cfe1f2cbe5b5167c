/*
 * Supplies HomeModel objects for Dagger: the provider is stored untouched, and every get() fetches
 * an IRepositoryManager from it and wraps that manager in a new HomeModel, with no caching.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HomeModelFactory implements Factory<HomeModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public HomeModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static HomeModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new HomeModelFactory(appComponentProvider);
  }

  @Override
  public HomeModel get() {
    return new HomeModel(appComponentProvider.get());
  }
}
