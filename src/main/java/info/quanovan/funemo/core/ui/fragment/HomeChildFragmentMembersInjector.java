/*
 * One static helper that stores a HomeAnimeAdapter directly in a HomeChildFragment's adapter
 * field.
 */
package info.quanovan.funemo.core.ui.fragment;

import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;

public final class HomeChildFragmentMembersInjector {

  public static void injectAdapter(HomeChildFragment instance, HomeAnimeAdapter adapter) {
    instance.adapter = adapter;
  }
}
