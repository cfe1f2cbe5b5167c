package info.quanovan.funemo.util;

import android.app.Application;
import android.os.Looper;

import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.CustomViewStyle;

public class MessageHelper {

  public static void showInfo(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, 2131361987);
  }
  public static void showError(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, 2131361987);
  }


  public static void init(Application app) {
    Toaster.init(app);
  }

  public static void showWarning(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, 2131361986);
  }

  public static void showSuccess(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, 2131361988);
  }

  public static void showNotice(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, 2131361989);
  }


  /**
   * 是否是主线程
   */
  public static boolean isMainThread() {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      return true;
    }
    return false;
  }

  // layoutId: toast layout; shown at the bottom (gravity 80) with a y offset of 150
  private static void show(String content, int layoutId) {
    ToastParams params = new ToastParams();
    params.text = content;
    params.style = new CustomViewStyle(layoutId, 80, 0, 150);
    params.duration = 1;
    Toaster.show(params);
  }
}
