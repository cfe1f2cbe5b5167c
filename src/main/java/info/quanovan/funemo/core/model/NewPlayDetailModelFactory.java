/*
 * Dagger Factory that defers NewPlayDetailModel construction to get(), where it obtains an
 * IRepositoryManager from the held provider and returns a new model each call, so the provider's
 * own scoping decides whether managers are shared.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NewPlayDetailModelFactory implements Factory<NewPlayDetailModel> {
  private final Provider<IRepositoryManager> appComponentProvider;

  public NewPlayDetailModelFactory(Provider<IRepositoryManager> appComponentProvider) {
    this.appComponentProvider = appComponentProvider;
  }

  public static NewPlayDetailModelFactory create(Provider<IRepositoryManager> appComponentProvider) {
    return new NewPlayDetailModelFactory(appComponentProvider);
  }

  @Override
  public NewPlayDetailModel get() {
    return new NewPlayDetailModel(appComponentProvider.get());
  }
}
