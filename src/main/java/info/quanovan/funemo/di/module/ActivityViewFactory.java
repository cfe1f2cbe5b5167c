/*
 * Dagger factory that supplies a LoadingDialog by asking the LoginModule it holds. Each get()
 * delegates to that module without caching, so the module alone decides whether instances are
 * shared.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.view.LoadingDialog;

public final class ActivityViewFactory implements Factory<LoadingDialog> {
  private final LoginModule module;

  public ActivityViewFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public LoadingDialog get() {
    // Returns whatever module.provideLoadingDialog() yields; if that is null, NullPointerException is thrown at
    // injection time.
    return Preconditions.checkNotNull(module.provideLoadingDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; each call returns a new factory over the same module.
   */
  public static ActivityViewFactory create(LoginModule module) {
    return new ActivityViewFactory(module);
  }
}
