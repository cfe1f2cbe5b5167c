/*
 * Dagger factory that hands out the AnimeDetailView held by an AnimeDetailModule, asking the
 * module's view() afresh on every get() and keeping no copy of its own.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.AnimeDetailView;

public final class AnimeCategoryListProvideFactory implements Factory<AnimeDetailView> {
  private final AnimeDetailModule module;

  public AnimeCategoryListProvideFactory(AnimeDetailModule module) {
    this.module = module;
  }

  @Override
  public AnimeDetailView get() {
    AnimeDetailView provided = module.view();
    // A null from view() makes checkNotNull throw NullPointerException with this message, so a
    // missing view fails at injection time.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeCategoryListProvideFactory create(AnimeDetailModule module) {
    return new AnimeCategoryListProvideFactory(module);
  }
}
