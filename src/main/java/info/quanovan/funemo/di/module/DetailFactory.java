/*
 * Provides the PlayDetailView by delegating each get() to provideView() on the held
 * PlayDetailModule, with no caching.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.PlayDetailView;

public final class DetailFactory implements Factory<PlayDetailView> {
  private final PlayDetailModule module;

  public DetailFactory(PlayDetailModule module) {
    this.module = module;
  }

  @Override
  public PlayDetailView get() {
    // If provideView() returns null, checkNotNull throws NullPointerException with the message
    // below instead of injecting null.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DetailFactory create(PlayDetailModule module) {
    return new DetailFactory(module);
  }
}
