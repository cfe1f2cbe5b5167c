/*
 * Supplies LoginActivity with a LoginPresenter and a LoadingDialog. The Builder collects a
 * LoginModule and an AppComponent, and initialize chains the repository manager into LoginModel,
 * then LoginModel2, then the presenter together with an ActivityView. inject() writes the results
 * into the activity. DoubleCheck makes each provider create its object once, lazily, per component
 * instance.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import info.quanovan.funemo.core.model.LoginModel;
import info.quanovan.funemo.core.model.LoginModelFactory;
import info.quanovan.funemo.core.presenter.LoginPresenter;
import info.quanovan.funemo.core.presenter.LoginPresenterFactory;
import info.quanovan.funemo.core.ui.activity.LoginActivity;
import info.quanovan.funemo.core.ui.activity.LoginMembersInjector;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.di.module.ActivityViewFactory;
import info.quanovan.funemo.di.module.LoginModule;
import info.quanovan.funemo.di.module.LoginModuleProvideModelFactory;
import info.quanovan.funemo.mvp.contract.ActivityView;
import info.quanovan.funemo.mvp.contract.LoginModel2;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginActivityInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<LoginModel> loginModelProvider;

  private Provider<LoginModel2> loginModel2Provider;

  private Provider<ActivityView> activityViewProvider;

  private Provider<LoadingDialog> loadingDialogProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The LoadingDialog provider can be set last because none of the other providers here take it.
   * The presenter provider, by contrast, must follow loginModel2Provider and activityViewProvider,
   * which it receives.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.loginModelProvider =
        DoubleCheck.provider(LoginModelFactory.create(appComponentProvider));
    this.loginModel2Provider =
        DoubleCheck.provider(info.quanovan.funemo.di.module.LoginPresenterFactory.create(builder.loginModule, loginModelProvider));
    this.activityViewProvider =
        DoubleCheck.provider(LoginModuleProvideModelFactory.create(builder.loginModule));
    this.loginPresenterProvider =
        DoubleCheck.provider(
            info.quanovan.funemo.core.presenter.LoginPresenterFactory.create(
                loginModel2Provider, activityViewProvider));
    this.loadingDialogProvider =
        DoubleCheck.provider(ActivityViewFactory.create(builder.loginModule));
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  /**
   * The presenter get() builds LoginModel and LoginModel2 through the provider chain. The
   * LoadingDialog comes from its own module provider, independent of that chain.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, loginPresenterProvider.get());
    LoginMembersInjector.injectLoadingDialog(instance, loadingDialogProvider.get());
    return instance;
  }

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private LoginModule loginModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Rejects null immediately with NullPointerException, so build() only ever sees an unset
     * module, never an explicit null.
     */
    public Builder loginModule(LoginModule loginModule) {
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming whichever of LoginModule or AppComponent is still unset,
     * checking the module first. For example, a Builder with neither set reports LoginModule.
     */
    public LoginActivityInjector build() {
      if (loginModule == null) {
        throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }
  }

  /**
   * Bridges AppComponent to the Provider interface that LoginModelFactory is passed. Each get()
   * queries repositoryManager() again and rejects null with NullPointerException.
   */
  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
