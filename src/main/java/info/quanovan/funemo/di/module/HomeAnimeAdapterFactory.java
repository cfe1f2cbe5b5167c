/*
 * Supplies a HomeAnimeAdapter by calling adapter() on the held HomeModule. Because that method
 * builds a new adapter each time, every get() yields a fresh one.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;

public final class HomeAnimeAdapterFactory implements Factory<HomeAnimeAdapter> {
  private final HomeModule module;

  public HomeAnimeAdapterFactory(HomeModule module) {
    this.module = module;
  }

  @Override
  public HomeAnimeAdapter get() {
    // A null adapter throws NullPointerException here.
    return Preconditions.checkNotNull(module.adapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeAnimeAdapterFactory create(HomeModule module) {
    return new HomeAnimeAdapterFactory(module);
  }
}
