/*
 * Writes the adapter and items fields of HomeChildPresenter by direct assignment, so both fields
 * must stay non-private. Each method sets exactly one field.
 */
package info.quanovan.funemo.core.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;

import java.util.List;

public final class HomeChildPresenterInjector {
  public static void injectAdapter(HomeChildPresenter instance, HomeAnimeAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectItems(HomeChildPresenter instance, List<MultiItemEntity> items) {
    instance.items = items;
  }
}
