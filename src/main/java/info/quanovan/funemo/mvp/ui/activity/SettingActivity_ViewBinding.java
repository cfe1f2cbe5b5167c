/*
 * Connects SettingActivity's bound view fields to the views of an inflated layout and later
 * releases them. The constructor looks up every field by id with findRequiredViewAsType, which
 * fails if a view is missing or of the wrong type. unbind nulls the same fields and clears target,
 * so a second call throws. For this reason, activity code that can run after unbind, such as its
 * Rx callbacks, has to check those fields for null.
 */
package info.quanovan.funemo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null value to detect a repeated
   * call.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The string argument names the field in the failure message when a view is absent or of a
    // mismatched type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tv_save_path = Utils.findRequiredViewAsType(source, R.id.tv_save_path, "field 'tv_save_path'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.fl_hb = Utils.findRequiredViewAsType(source, R.id.fl_hb, "field 'fl_hb'", LinearLayout.class);
    target.fl_donate = Utils.findRequiredViewAsType(source, R.id.fl_donate, "field 'fl_donate'", LinearLayout.class);
    target.cb_auto_clear = Utils.findRequiredViewAsType(source, R.id.cb_auto_clear, "field 'cb_auto_clear'", CheckBox.class);
    target.cb_remove_ad = Utils.findRequiredViewAsType(source, R.id.cb_remove_ad, "field 'cb_remove_ad'", CheckBox.class);
    target.tv_high_setting = Utils.findRequiredViewAsType(source, R.id.tv_high_setting, "field 'tv_high_setting'", TextView.class);
    target.tv_similar_search_hint = Utils.findRequiredViewAsType(source, R.id.tv_similar_search_hint, "field 'tv_similar_search_hint'", TextView.class);
    target.cb_share_save = Utils.findRequiredViewAsType(source, R.id.cb_share_save, "field 'cb_share_save'", CheckBox.class);
    target.tv_home_sort_hint = Utils.findRequiredViewAsType(source, R.id.tv_home_sort_hint, "field 'tv_home_sort_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled first, so the bindings are cleared
    // exactly once.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these releases the views, and it is why the activity's late callbacks test tv_cache
    // for null.
    target.mToolBar = null;
    target.tv_save_path = null;
    target.tv_version = null;
    target.tv_cache = null;
    target.fl_hb = null;
    target.fl_donate = null;
    target.cb_auto_clear = null;
    target.cb_remove_ad = null;
    target.tv_high_setting = null;
    target.tv_similar_search_hint = null;
    target.cb_share_save = null;
    target.tv_home_sort_hint = null;
  }
}
