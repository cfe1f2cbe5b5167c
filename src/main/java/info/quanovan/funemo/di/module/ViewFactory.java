/*
 * Supplies a LoadingDialog from the CollectionModule's provideDialog(), delegating on every get()
 * call.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.view.LoadingDialog;

public final class ViewFactory implements Factory<LoadingDialog> {
  private final CollectionModule module;

  public ViewFactory(CollectionModule module) {
    this.module = module;
  }

  @Override
  public LoadingDialog get() {
    // checkNotNull turns a null dialog into a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ViewFactory create(CollectionModule module) {
    return new ViewFactory(module);
  }
}
