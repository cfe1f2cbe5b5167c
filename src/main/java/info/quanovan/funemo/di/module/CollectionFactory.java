/*
 * Factory that hands out the DetailView stored in a CollectionModule. It asks the module on each
 * get call and throws NullPointerException with the message below if that view is null.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.DetailView;

public final class CollectionFactory implements Factory<DetailView> {
  private final CollectionModule module;

  public CollectionFactory(CollectionModule module) {
    this.module = module;
  }

  @Override
  public DetailView get() {
    return Preconditions.checkNotNull(
        module.provideView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CollectionFactory create(CollectionModule module) {
    return new CollectionFactory(module);
  }
}
