/*
 * Supplies the LoginModel2 binding. It takes a LoginModel from the provider, hands it to the
 * LoginModule's provideModel, and returns the provider's object itself.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.LoginModel;
import info.quanovan.funemo.mvp.contract.LoginModel2;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginModel2> {
  private final LoginModule module;

  private final Provider<LoginModel> providerProvider;

  public LoginPresenterFactory(LoginModule module, Provider<LoginModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public LoginModel2 get() {
    // Each get() asks the provider again, so sharing depends on that provider's scope.
    LoginModel proxyModel = providerProvider.get();
    // The return value of provideModel is ignored. The call comes before the null check, so it
    // also receives a null model.
    module.provideModel(proxyModel);
    return Preconditions.checkNotNull(proxyModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginPresenterFactory create(LoginModule module,
      Provider<LoginModel> providerProvider) {
    return new LoginPresenterFactory(module, providerProvider);
  }
}
