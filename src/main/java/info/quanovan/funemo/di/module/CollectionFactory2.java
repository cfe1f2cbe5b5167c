/*
 * Supplies a PlayAdView to Dagger from the provideView() method of the CommentModule it was built
 * with, calling that method anew on every get().
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.PlayAdView;

public final class CollectionFactory2 implements Factory<PlayAdView> {
  private final CommentModule module;

  public CollectionFactory2(CommentModule module) {
    this.module = module;
  }

  @Override
  public PlayAdView get() {
    // A null view throws NullPointerException here, at injection time.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CollectionFactory2 create(CommentModule module) {
    return new CollectionFactory2(module);
  }
}
