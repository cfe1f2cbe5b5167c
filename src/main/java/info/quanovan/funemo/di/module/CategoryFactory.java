/*
 * Factory that returns the PickerView held by a CategoryModule. It calls the module's provideView
 * on every get call and fails with NullPointerException if the module was built with a null view.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.PickerView;

public final class CategoryFactory implements Factory<PickerView> {
  private final CategoryModule module;

  public CategoryFactory(CategoryModule module) {
    this.module = module;
  }

  @Override
  public PickerView get() {
    return Preconditions.checkNotNull(
        module.provideView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryFactory create(CategoryModule module) {
    return new CategoryFactory(module);
  }
}
