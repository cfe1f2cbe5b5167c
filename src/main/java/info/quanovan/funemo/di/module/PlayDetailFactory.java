/*
 * Factory that supplies an IPlayDetailModel. Each get call draws a NewPlayDetailModel from the
 * provider and passes it through PlayDetailModule.provideModel, which returns it unchanged. It
 * then returns that instance once checked non-null, so which object callers get depends only on
 * the provider.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.NewPlayDetailModel;
import info.quanovan.funemo.mvp.contract.IPlayDetailModel;

import javax.inject.Provider;

public final class PlayDetailFactory implements Factory<IPlayDetailModel> {
  private final PlayDetailModule module;
  private final Provider<NewPlayDetailModel> provider;

  public PlayDetailFactory(PlayDetailModule module, Provider<NewPlayDetailModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IPlayDetailModel get() {
    NewPlayDetailModel instance = provider.get();
    module.provideModel(instance);
    // A null from the provider fails here with NullPointerException, not inside provideModel,
    // which only returns its argument.
    return Preconditions.checkNotNull(
        instance,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayDetailFactory create(
      PlayDetailModule module, Provider<NewPlayDetailModel> provider) {
    return new PlayDetailFactory(module, provider);
  }
}
