/*
 * Writes the adapter and items fields of HomePresenter by direct assignment, so both must stay
 * non-private. Each method sets exactly one field and can be called in either order.
 */
package info.quanovan.funemo.core.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;

import java.util.List;

public final class HomePresenterInjector {
  public static void injectAdapter(HomePresenter instance, HomeAnimeAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectItems(HomePresenter instance, List<MultiItemEntity> items) {
    instance.items = items;
  }
}
