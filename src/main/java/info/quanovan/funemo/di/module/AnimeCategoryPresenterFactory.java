/*
 * Supplies the CommonModel binding. get() obtains an AnimeCategoryModel from the injected
 * provider, passes it to the module's provideModel, and returns that same provider object as the
 * CommonModel.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.AnimeCategoryModel;
import info.quanovan.funemo.mvp.contract.CommonModel;

import javax.inject.Provider;

public final class AnimeCategoryPresenterFactory implements Factory<CommonModel> {
  private final AnimeCategoryModule module;

  private final Provider<AnimeCategoryModel> providerProvider;

  public AnimeCategoryPresenterFactory(AnimeCategoryModule module,
      Provider<AnimeCategoryModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public CommonModel get() {
    // The provider is asked again on each get(), so whether the model is shared depends on that
    // provider's scope.
    AnimeCategoryModel proxyModel = providerProvider.get();
    // The value provideModel returns is not used; the object handed out is the one from the
    // provider.
    module.provideModel(proxyModel);
    // A null from the provider is passed to provideModel before this check runs.
    return Preconditions.checkNotNull(proxyModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeCategoryPresenterFactory create(AnimeCategoryModule module,
      Provider<AnimeCategoryModel> providerProvider) {
    return new AnimeCategoryPresenterFactory(module, providerProvider);
  }
}
