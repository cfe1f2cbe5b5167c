/*
 * Factory that yields a DetailModel for injection. Each get call draws an AnimeMoreModel from the
 * provider and passes it to the module's provideModel. It then returns that same instance once it
 * is checked to be non-null. create is a static shortcut for the constructor.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.AnimeMoreModel;
import info.quanovan.funemo.mvp.contract.DetailModel;

import javax.inject.Provider;

public final class AnimeMoreFactory implements Factory<DetailModel> {
  private final AnimeModule module;
  private final Provider<AnimeMoreModel> provider;

  public AnimeMoreFactory(AnimeModule module, Provider<AnimeMoreModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public DetailModel get() {
    AnimeMoreModel instance = provider.get();
    module.provideModel(instance);
    // Throws NullPointerException with this message if the provider gave null.
    return Preconditions.checkNotNull(
        instance,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeMoreFactory create(
      AnimeModule module, Provider<AnimeMoreModel> provider) {
    return new AnimeMoreFactory(module, provider);
  }
}
