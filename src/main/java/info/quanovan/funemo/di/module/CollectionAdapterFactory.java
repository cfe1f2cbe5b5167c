package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;

public final class CollectionAdapterFactory implements Factory<CollectionAdapter> {
  private final CollectionModule module;

  public CollectionAdapterFactory(CollectionModule module) {
    this.module = module;
  }

  @Override
  public CollectionAdapter get() {
    // No caching happens here: each call builds whatever module.provideAdapter() returns, and a null
    // result throws NullPointerException immediately.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CollectionAdapterFactory create(CollectionModule module) {
    return new CollectionAdapterFactory(module);
  }
}
