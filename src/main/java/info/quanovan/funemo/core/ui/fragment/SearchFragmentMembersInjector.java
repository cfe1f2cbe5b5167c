/*
 * One static helper that stores a SearchAdapter directly in a SearchFragment's adapter field.
 */
package info.quanovan.funemo.core.ui.fragment;

import info.quanovan.funemo.core.ui.adapter.SearchAdapter;

public final class SearchFragmentMembersInjector {

  public static void injectAdapter(SearchFragment instance, SearchAdapter adapter) {
    instance.adapter = adapter;
  }
}
