/*
 * Supplies the dependencies for a collection screen built around a DetailView. These are the view
 * itself, a loading dialog tied to that view's activity, an adapter over a new empty AnimeHistory
 * list, and CollectionModel exposed as UserModel.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.CollectionModel;
import info.quanovan.funemo.core.model.entity.AnimeHistory;
import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.mvp.contract.DetailView;
import info.quanovan.funemo.mvp.contract.UserModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionModule {

  private DetailView view;

  public CollectionModule(DetailView view) {
    this.view = view;
  }

  DetailView provideView() {
    return view;
  }

  List<AnimeHistory> provideItems() {
    return new ArrayList<>();
  }

  LoadingDialog provideDialog() {
    // Reads the activity from the stored view at call time. If the module was built with a null
    // view, this call throws NullPointerException.
    return new LoadingDialog(view.getActivity());
  }

  CollectionAdapter provideAdapter() {
    return new CollectionAdapter(provideItems());
  }

  UserModel provideModel(CollectionModel model) {
    return model;
  }
}
