/*
 * Supplies a picker screen's dependencies: the PickerView given at construction, a fixed list of
 * month filter options, an adapter over an empty item list, and CategoryModel exposed under the
 * FilterView type. The stored view is the only state. provideMonths, provideAdapter and
 * provideItems create new objects on every call.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.CategoryModel;
import info.quanovan.funemo.core.model.entity.Anime;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.mvp.contract.FilterView;
import info.quanovan.funemo.mvp.contract.PickerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryModule {

  private PickerView view;

  public CategoryModule(PickerView view) {
    this.view = view;
  }

  // Month filter options; the link holds the month code, empty for any month.
  List<Anime> provideMonths() {
    // Entries are added in a fixed order: the empty-link one first, then months 10, 07, 04 and 01.
    // Index 0 is therefore the unfiltered option.
    return new ArrayList<Anime>() {{
      Anime month = new Anime();
      month.setName("不限月份");
      month.setLink("");
      add(month);

      month = new Anime();
      month.setName("10月份");
      month.setLink("10");
      add(month);

      month = new Anime();
      month.setName("7月份");
      month.setLink("07");
      add(month);

      month = new Anime();
      month.setName("4月份");
      month.setLink("04");
      add(month);

      month = new Anime();
      month.setName("1月份");
      month.setLink("01");
      add(month);

    }};
  }

  PickerView provideView() {
    return view;
  }

  AnimeListAdapter provideAdapter() {
    return new AnimeListAdapter(provideItems());
  }

  List<AnimeItem> provideItems() {
    return new ArrayList<>();
  }

  /**
   * CategoryModel must be assignable to FilterView for this to compile, and the same object is
   * returned without wrapping.
   */
  FilterView provideModel(CategoryModel model) {
    return model;
  }
}
