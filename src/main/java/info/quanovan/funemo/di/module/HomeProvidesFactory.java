/*
 * Factory that supplies a RecommendModel. Each get call takes a HomeModel from the provider,
 * passes it to the module's model method, and returns that same HomeModel after a null check.
 * Whatever the provider hands back is what callers receive, so sharing depends on the provider
 * alone.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.HomeModel;
import info.quanovan.funemo.mvp.contract.RecommendModel;

import javax.inject.Provider;

public final class HomeProvidesFactory implements Factory<RecommendModel> {
  private final HomeModule module;
  private final Provider<HomeModel> provider;

  public HomeProvidesFactory(HomeModule module, Provider<HomeModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public RecommendModel get() {
    HomeModel instance = provider.get();
    module.model(instance);
    return Preconditions.checkNotNull(
        instance,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeProvidesFactory create(
      HomeModule module, Provider<HomeModel> provider) {
    return new HomeProvidesFactory(module, provider);
  }
}
