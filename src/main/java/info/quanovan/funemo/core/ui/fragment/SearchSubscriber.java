package info.quanovan.funemo.core.ui.fragment;

import android.app.Dialog;

import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.MessageHelper;

/**
 * Handles the search request result for a SearchFragment, closing its loading dialog on both
 * outcomes.
 */
class SearchSubscriber extends ApiErrorObserver<String> {

  final SearchFragment fragment;

  SearchSubscriber(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(Throwable e) {
    Dialog dialog = fragment.loadingDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    MessageHelper.showInfo("获取失败, 请稍后重试!");
  }

  @Override
  public void onNext(String response) {
    Dialog dialog = fragment.loadingDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    // The response string becomes the selected item's link before the fragment offers it in the
    // magnet dialog.
    fragment.selectedItem.setLink(response);
    fragment.showMagnetDialog();
  }
}
