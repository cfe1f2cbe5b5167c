/*
 * Dagger Factory for LoginModel: each get() reads an IRepositoryManager from the provider and
 * passes it to the @Inject constructor, giving every caller a new LoginModel.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoginModelFactory implements Factory<LoginModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public LoginModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static LoginModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new LoginModelFactory(appComponentProvider);
  }

  @Override
  public LoginModel get() {
    return new LoginModel(appComponentProvider.get());
  }
}
