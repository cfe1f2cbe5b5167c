/*
 * Supplies the search screen's dependencies: the SettingsView from the constructor, a
 * SearchAdapter over a new empty SearchItem list, and SearchModel exposed under the
 * SearchRuleModel type.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.SearchModel;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.ui.adapter.SearchAdapter;
import info.quanovan.funemo.mvp.contract.SearchRuleModel;
import info.quanovan.funemo.mvp.contract.SettingsView;

import java.util.ArrayList;
import java.util.List;

public class SearchModule {

  private SettingsView view;

  public SearchModule(SettingsView view) {
    this.view = view;
  }

  SearchAdapter provideAdapter() {
    // Each call builds a new adapter and a new list through provideItems, so two adapters never
    // share items.
    return new SearchAdapter(provideItems());
  }

  List<SearchItem> provideItems() {
    return new ArrayList<>();
  }

  SettingsView provideView() {
    return view;
  }

  SearchRuleModel provideModel(SearchModel model) {
    return model;
  }
}
