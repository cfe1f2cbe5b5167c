/*
 * Factory that yields the MultiItemEntity list from HomeModule's items method. It calls that
 * method again on every get call and fails with NullPointerException if it returns null. create is
 * a static shortcut for the constructor.
 */
package info.quanovan.funemo.di.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class HomeItemsFactory implements Factory<List<MultiItemEntity>> {
  private final HomeModule module;

  public HomeItemsFactory(HomeModule module) {
    this.module = module;
  }

  @Override
  public List<MultiItemEntity> get() {
    return Preconditions.checkNotNull(
        module.items(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeItemsFactory create(HomeModule module) {
    return new HomeItemsFactory(module);
  }
}
