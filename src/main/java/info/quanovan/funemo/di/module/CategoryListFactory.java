/*
 * Factory that yields the month filter list from CategoryModule. Because provideMonths builds a
 * new list each time, every get call returns a separate five-entry list that callers may change
 * without affecting later results.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.entity.Anime;

import java.util.List;

public final class CategoryListFactory implements Factory<List<Anime>> {
  private final CategoryModule module;

  public CategoryListFactory(CategoryModule module) {
    this.module = module;
  }

  @Override
  public List<Anime> get() {
    return Preconditions.checkNotNull(
        module.provideMonths(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryListFactory create(CategoryModule module) {
    return new CategoryListFactory(module);
  }
}
