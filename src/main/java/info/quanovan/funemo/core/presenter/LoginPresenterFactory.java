/*
 * Builds LoginPresenter objects for Dagger by passing a LoginModel2 and an ActivityView, drawn
 * from the stored Providers, to the constructor. No field injection follows, so the presenter is
 * complete once its constructor returns.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.mvp.contract.LoginModel2;
import info.quanovan.funemo.mvp.contract.ActivityView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<LoginModel2> loginModelProvider;

  private final Provider<ActivityView> activityViewProvider;

  public LoginPresenterFactory(
      Provider<LoginModel2> loginModelProvider,
      Provider<ActivityView> activityViewProvider) {
    this.loginModelProvider = loginModelProvider;
    this.activityViewProvider = activityViewProvider;
  }

  @Override
  public LoginPresenter get() {
    // Each get() calls both providers once, so sharing of model or view between presenters depends
    // on the supplied Providers.
    return new LoginPresenter(loginModelProvider.get(), activityViewProvider.get());
  }

  public static LoginPresenterFactory create(
      Provider<LoginModel2> loginModelProvider,
      Provider<ActivityView> activityViewProvider) {
    return new LoginPresenterFactory(loginModelProvider, activityViewProvider);
  }
}
