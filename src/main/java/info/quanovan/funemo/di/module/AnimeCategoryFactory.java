/*
 * Supplies a TagListView to Dagger by calling provideView() on the AnimeCategoryModule given at
 * construction, and rejects a null result.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.TagListView;

public final class AnimeCategoryFactory implements Factory<TagListView> {
  private final AnimeCategoryModule module;

  public AnimeCategoryFactory(AnimeCategoryModule module) {
    this.module = module;
  }

  @Override
  public TagListView get() {
    // A null from provideView() throws NullPointerException with the message below, so injection
    // fails here rather than later when the view is used.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeCategoryFactory create(AnimeCategoryModule module) {
    return new AnimeCategoryFactory(module);
  }
}
