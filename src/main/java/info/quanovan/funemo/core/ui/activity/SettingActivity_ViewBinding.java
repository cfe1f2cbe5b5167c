/*
 * Binds the views of the settings screen into fields of a SettingActivity and routes clicks on
 * fourteen views to the activity's single onClick method. The constructor looks up every view by
 * id in the given root, stores seventeen of them in the target's fields and attaches a debouncing
 * click listener to each clickable view. It also keeps each clickable view in its own clickView
 * field. unbind later uses those fields to detach the listeners and then clears the target's
 * fields. Bind once per inflated layout and call unbind at most once afterwards.
 */
package info.quanovan.funemo.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import info.quanovan.funemo.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to mean the bindings are
   * already cleared.
   */
  private SettingActivity target;

  /**
   * clickView1 to clickView14 each hold one view that got a listener, so unbind can detach exactly
   * those listeners without looking the views up again.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  private View clickView7;

  private View clickView8;

  private View clickView9;

  private View clickView10;

  private View clickView11;

  private View clickView12;

  private View clickView13;

  private View clickView14;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type. The quoted
    // text names the field in that exception's message, so a layout change fails here and not
    // later as a null field.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_feedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.cb_wifi_warn = Utils.findRequiredViewAsType(source, R.id.cb_wifi_warn, "field 'cb_wifi_warn'", CheckBox.class);
    target.cb_auto_play = Utils.findRequiredViewAsType(source, R.id.cb_auto_play, "field 'cb_auto_play'", CheckBox.class);
    // One lookup serves both a field and a click binding, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.rl_notification, "field 'rl_nackbar' and method 'onClick'");
    // The view with id rl_notification is stored in the field rl_nackbar, checked as a
    // RelativeLayout.
    target.rl_nackbar = Utils.castView(view, R.id.rl_notification, "field 'rl_nackbar'", RelativeLayout.class);
    clickView1 = view;
    // Every listener forwards to the same target.onClick, so onClick has to tell the views apart
    // from v, for example by its id. The debouncing base class ignores a click that arrives while
    // an earlier click is still being handled, so a fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cb_snackbar = Utils.findRequiredViewAsType(source, R.id.cb_snackbar, "field 'cb_snackbar'", CheckBox.class);
    target.tv_color = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tv_color'", TextView.class);
    target.tv_ui = Utils.findRequiredViewAsType(source, R.id.tv_ui, "field 'tv_ui'", TextView.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    target.tv_play_detail = Utils.findRequiredViewAsType(source, R.id.tv_play_detail, "field 'tv_play_detail'", TextView.class);
    target.cb_comment = Utils.findRequiredViewAsType(source, R.id.cb_comment, "field 'cb_comment'", CheckBox.class);
    target.cb_rotate = Utils.findRequiredViewAsType(source, R.id.cb_rotate, "field 'cb_rotate'", CheckBox.class);
    target.cb_ad = Utils.findRequiredViewAsType(source, R.id.cb_ad, "field 'cb_ad'", CheckBox.class);
    // From here on the views are bound only for clicks and get no field on the target. clickView2
    // to clickView14 are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.fl_check_update, "method 'onClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sort_search, "method 'onClick'");
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_color, "method 'onClick'");
    clickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_warn, "method 'onClick'");
    clickView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sort, "method 'onClick'");
    clickView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_play, "method 'onClick'");
    clickView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_player_choice, "method 'onClick'");
    clickView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'onClick'");
    clickView10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onClick'");
    clickView11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ad, "method 'onClick'");
    clickView12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "method 'onClick'");
    clickView13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rotate, "method 'onClick'");
    clickView14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target first, because the field is cleared next and the copy is still needed to
    // null the views.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing before the nulling makes a second unbind fail at the check above and not run the
    // cleanup twice.
    this.target = null;

    // Drops the activity's references to views of the old layout so it does not keep them after
    // unbinding.
    target.tv_version = null;
    target.tv_feedback = null;
    target.tv_source = null;
    target.tv_cache = null;
    target.mToolBar = null;
    target.cb_wifi_warn = null;
    target.cb_auto_play = null;
    target.rl_nackbar = null;
    target.cb_snackbar = null;
    target.tv_color = null;
    target.tv_ui = null;
    target.tv_play = null;
    target.tv_other = null;
    target.tv_play_detail = null;
    target.cb_comment = null;
    target.cb_rotate = null;
    target.cb_ad = null;

    // Each listener holds a reference to the activity. Setting it to null means a view that
    // outlives the activity no longer keeps the activity reachable or calls onClick on it.
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6 = null;
    clickView7.setOnClickListener(null);
    clickView7 = null;
    clickView8.setOnClickListener(null);
    clickView8 = null;
    clickView9.setOnClickListener(null);
    clickView9 = null;
    clickView10.setOnClickListener(null);
    clickView10 = null;
    clickView11.setOnClickListener(null);
    clickView11 = null;
    clickView12.setOnClickListener(null);
    clickView12 = null;
    clickView13.setOnClickListener(null);
    clickView13 = null;
    clickView14.setOnClickListener(null);
    clickView14 = null;
  }
}
