/*
 * Shows short messages, either as a Snackbar attached to a view or as a styled toast through the
 * Toaster library. Objects from make(View) or getInstance collect the message, action, duration
 * and gravity through chained setters. show() uses a Snackbar when an anchor view is set and a
 * toast otherwise. The static showX methods show a one-off toast with a layout for each kind. init
 * must hand the Application to Toaster before any toast is shown, and every show path returns
 * silently when called off the main thread.
 */
package info.quanovan.funemo.util;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.CustomViewStyle;
import info.quanovan.funemo.R;

public class MessageHelper {
  /**
   * When this is null, show() uses a toast and ignores the action.
   */
  private View anchor;
  private CharSequence message;
  private CharSequence actionText;
  private View.OnClickListener action;
  /**
   * Stored in Snackbar units. The toast path maps LENGTH_SHORT to Toast.LENGTH_SHORT and any other
   * value to Toast.LENGTH_LONG.
   */
  private int duration = Snackbar.LENGTH_SHORT;
  /**
   * Used only by the toast path.
   */
  private int gravity = 80;

  /**
   * A message built step by step and shown as a toast.
   */
  public static MessageHelper getInstance() {
    // Each call returns a new object, not a shared one.
    return new MessageHelper();
  }

  /**
   * A message built step by step and shown as a Snackbar on the view.
   */
  public static MessageHelper make(View anchor) {
    MessageHelper helper = new MessageHelper();
    helper.anchor = anchor;
    return helper;
  }

  public MessageHelper setMessage(CharSequence message) {
    this.message = message;
    return this;
  }

  public MessageHelper setAction(CharSequence text, View.OnClickListener listener) {
    this.actionText = text;
    this.action = listener;
    return this;
  }

  /**
   * Snackbar.LENGTH_SHORT, LENGTH_LONG or LENGTH_INDEFINITE.
   */
  public MessageHelper setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  public MessageHelper setGravity(int gravity) {
    this.gravity = gravity;
    return this;
  }

  public void show(String message) {
    setMessage(message);
    show();
  }

  public void showLong() {
    // Changes the stored duration, so later show() calls on the same object stay long until reset.
    duration = Snackbar.LENGTH_LONG;
    show();
  }

  public void show() {
    // Null or empty messages are dropped, as are calls from other threads.
    if (!isMainThread() || TextUtils.isEmpty(message)) {
      return;
    }
    if (anchor != null) {
      Snackbar snackbar = Snackbar.make(anchor, message, duration);
      if (action != null) {
        // Only the listener decides whether an action is added; actionText may be null.
        snackbar.setAction(actionText, action);
      }
      snackbar.show();
    } else {
      show(message, R.layout.toast_error, gravity, duration == Snackbar.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }
  }

  /**
   * Forgets the message, action and settings given so far.
   */
  public void reset() {
    message = null;
    actionText = null;
    action = null;
    duration = Snackbar.LENGTH_SHORT;
    gravity = 80;
  }

  public static void showInfo(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, R.layout.toast_error);
  }
  public static void showError(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, R.layout.toast_error);
  }


  public static void init(Application app) {
    Toaster.init(app);
  }

  public static void showWarning(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, R.layout.toast_warning);
  }

  public static void showSuccess(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, R.layout.toast_success);
  }

  public static void showNotice(String content) {
    if (!isMainThread()) {
      return;
    }
    show(content, R.layout.toast_notice);
  }


  /**
   * 是否是主线程
   */
  public static boolean isMainThread() {
    // A thread without a Looper gets null from myLooper, so it counts as not main.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      return true;
    }
    return false;
  }

  // layoutId: toast layout; shown at the bottom (gravity 80) with a y offset of 150
  private static void show(String content, int layoutId) {
    show(content, layoutId, 80, 1);
  }

  private static void show(CharSequence content, int layoutId, int gravity, int duration) {
    ToastParams params = new ToastParams();
    params.text = content;
    params.style = new CustomViewStyle(layoutId, gravity, 0, 150);
    params.duration = duration;
    Toaster.show(params);
  }
}
