/*
 * Writes the adapter straight into commentAdapter, so that field must stay non-private and visible
 * in this package.
 */
package info.quanovan.funemo.core.presenter;

import info.quanovan.funemo.core.ui.adapter.CommentAdapter;

public final class AnimeDetailPresenterInjector {
  public static void injectAdapter(AnimeDetailPresenter instance, CommentAdapter adapter) {
    instance.commentAdapter = adapter;
  }
}
