/*
 * Supplies a tag-list screen's dependencies: the TagListView given at construction, a fixed list
 * of month filter options, an adapter over an empty item list, and AnimeCategoryModel exposed
 * under the CommonModel type. The stored view is the only state. provideMonths, provideAdapter and
 * provideItems build new objects on each call, and provideModel returns its argument unchanged.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.AnimeCategoryModel;
import info.quanovan.funemo.core.model.entity.Anime;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.mvp.contract.CommonModel;
import info.quanovan.funemo.mvp.contract.TagListView;

import java.util.ArrayList;
import java.util.List;

public class AnimeCategoryModule {

  private TagListView view;

  public AnimeCategoryModule(TagListView view) {
    this.view = view;
  }

  // Month filter options; the link holds the month code, empty for any month.
  List<Anime> provideMonths() {
    // Built as an anonymous ArrayList subclass whose initializer adds five entries in a fixed
    // order, so index 0 is the empty-link entry and index 4 is month 01.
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

  TagListView provideView() {
    return view;
  }

  AnimeListAdapter provideAdapter() {
    // Calls provideItems directly, so this adapter's list is a separate instance from any list
    // obtained through provideItems itself.
    return new AnimeListAdapter(provideItems());
  }

  List<AnimeItem> provideItems() {
    return new ArrayList<>();
  }

  CommonModel provideModel(AnimeCategoryModel model) {
    return model;
  }
}
