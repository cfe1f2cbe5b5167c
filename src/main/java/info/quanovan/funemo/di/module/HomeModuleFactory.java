package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.SettingsView;

public final class HomeModuleFactory implements Factory<SettingsView> {
  private final SearchModule module;

  public HomeModuleFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public SettingsView get() {
    // Delegates to module.provideView() on every call; a null result throws NullPointerException
    // here instead of in the consumer.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeModuleFactory create(SearchModule module) {
    return new HomeModuleFactory(module);
  }
}
