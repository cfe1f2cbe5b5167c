package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;

public final class CommentAdapterFactory implements Factory<CommentAdapter> {
  private final PlayDetailModule module;

  public CommentAdapterFactory(PlayDetailModule module) {
    this.module = module;
  }

  @Override
  public CommentAdapter get() {
    // Delegates each call to module.provideAdapter() with no caching; a null adapter throws
    // NullPointerException here instead of in the consumer.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommentAdapterFactory create(PlayDetailModule module) {
    return new CommentAdapterFactory(module);
  }
}
