/*
 * Sets the commentAdapter field on an already constructed NewPlayDetailPresenter, so that field
 * must be visible within this package.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CommentAdapter;

public final class NewPlayDetailPresenterInjector {
  public static void injectCommentAdapter(NewPlayDetailPresenter instance, CommentAdapter commentAdapter) {
    instance.commentAdapter = commentAdapter;
  }
}
