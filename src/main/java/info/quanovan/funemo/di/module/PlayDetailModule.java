/*
 * Supplies the play-detail screen's dependencies: the PlayDetailView given at construction, a
 * comment adapter over a new empty comment list, and NewPlayDetailModel exposed as
 * IPlayDetailModel.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.NewPlayDetailModel;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.mvp.contract.PlayDetailView;
import info.quanovan.funemo.mvp.contract.IPlayDetailModel;

import java.util.ArrayList;
import java.util.List;

public class PlayDetailModule {

  private PlayDetailView view;

  public PlayDetailModule(PlayDetailView view) {
    this.view = view;
  }

  List<Comment> provideComments() {
    return new ArrayList<>();
  }

  CommentAdapter provideAdapter() {
    // provideComments is called here directly, so each adapter owns a list that no other provide
    // call returns.
    return new CommentAdapter(provideComments());
  }

  PlayDetailView provideView() {
    return view;
  }

  /**
   * Exposes the concrete model under the IPlayDetailModel contract; no wrapping happens.
   */
  IPlayDetailModel provideModel(NewPlayDetailModel model) {
    return model;
  }
}
