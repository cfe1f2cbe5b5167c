/*
 * Dagger factory that supplies a List<Anime> by calling AnimeCategoryModule.provideMonths() on
 * each get(); nothing is cached here, so each call sees whatever list the module returns then.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.entity.Anime;

import java.util.List;

public final class AnimeCategoryModuleProvideListFactory implements Factory<List<Anime>> {
  private final AnimeCategoryModule module;

  public AnimeCategoryModuleProvideListFactory(AnimeCategoryModule module) {
    this.module = module;
  }

  @Override
  public List<Anime> get() {
    List<Anime> provided = module.provideMonths();
    // If provideMonths() returns null, checkNotNull throws NullPointerException here rather than
    // injecting null.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeCategoryModuleProvideListFactory create(AnimeCategoryModule module) {
    return new AnimeCategoryModuleProvideListFactory(module);
  }
}
