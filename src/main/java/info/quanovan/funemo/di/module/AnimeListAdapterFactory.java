package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

public final class AnimeListAdapterFactory implements Factory<AnimeListAdapter> {
  private final AnimeCategoryModule module;

  public AnimeListAdapterFactory(AnimeCategoryModule module) {
    this.module = module;
  }

  @Override
  public AnimeListAdapter get() {
    // No caching here: each call uses module.provideAdapter(), and a null adapter throws
    // NullPointerException at injection time.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeListAdapterFactory create(AnimeCategoryModule module) {
    return new AnimeListAdapterFactory(module);
  }
}
