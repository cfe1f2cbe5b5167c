/*
 * Connects LoginActivity's annotated fields and click methods to views found inside a source view.
 * The constructor looks up each required view by id and casts it to the field's type. For the
 * three clickable text views it also keeps the view and attaches a debouncing listener that calls
 * the matching activity method. unbind reverses all of this once, clearing the fields, listeners
 * and its own references; a second call throws IllegalStateException.
 */
package info.quanovan.funemo.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this view.
   */
  private View switchView;

  private View loginView;

  private View hintView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has another type; the string names
    // the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", TextInputEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", TextInputEditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", TextInputEditText.class);
    target.tl_nickname = Utils.findRequiredViewAsType(source, R.id.tl_nickname, "field 'tl_nickname'", TextInputLayout.class);
    target.tl_email = Utils.findRequiredViewAsType(source, R.id.tl_email, "field 'tl_email'", TextInputLayout.class);
    target.tl_password = Utils.findRequiredViewAsType(source, R.id.tl_password, "field 'tl_password'", TextInputLayout.class);
    // A view with both a field and a click method is looked up once and then cast, so the listener
    // goes on the same object that the field holds.
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tv_switch' and method 'switchOperate'");
    target.tv_switch = Utils.castView(view, R.id.tv_switch, "field 'tv_switch'", TextView.class);
    switchView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // toggle the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchOperate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tv_hint' and method 'retrievePassword'");
    target.tv_hint = Utils.castView(view, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retrievePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'login'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.et_nickname = null;
    target.et_password = null;
    target.et_email = null;
    target.tl_nickname = null;
    target.tl_email = null;
    target.tl_password = null;
    target.tv_switch = null;
    target.tv_hint = null;
    target.tv_login = null;

    // Removing the listeners stops the views from holding the anonymous classes, each of which
    // captures target.
    switchView.setOnClickListener(null);
    switchView = null;
    hintView.setOnClickListener(null);
    hintView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
