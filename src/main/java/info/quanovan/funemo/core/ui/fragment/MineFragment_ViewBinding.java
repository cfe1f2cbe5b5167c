/*
 * Connects MineFragment to its layout: the constructor looks up views by id in the given root,
 * fills seven of the fragment's view fields, and attaches click listeners to nine views that
 * forward taps to the fragment's onClick or otherClick. The views that get listeners are also kept
 * here so that unbind can detach those listeners. The constructor must run on the UI thread after
 * the layout exists. unbind may run only once, and afterwards the fragment's bound fields are
 * null.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings. It is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private MineFragment target;

  /**
   * Each of these fields holds a view that got a click listener in the constructor, so unbind can
   * remove it. Only headerView and downloadView also appear as fragment fields; for the others
   * this class holds the only reference.
   */
  private View headerView;
  private View downloadView;
  private View clickView;
  private View chinaView;
  private View peoplesView;
  private View laborView;
  private View unionView;
  private View legalView;
  private View roomView;

  /**
   * Each required lookup throws if the id is missing from source or has the wrong type, and the
   * message names the field or method. A layout that drops one of these ids therefore fails at
   * bind time rather than on first use.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    View view;
    // rl_header both fills a field and takes a listener, so the view is found once and then cast
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.rl_header, "field 'rl_header' and method 'onClick'");
    target.rl_header = Utils.castView(view, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    headerView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_verse = Utils.findRequiredViewAsType(source, R.id.tv_verse, "field 'tv_verse'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    // This view goes to otherClick rather than onClick. Both handlers receive the tapped view, and
    // its id identifies which control fired.
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'll_download' and method 'otherClick'");
    target.ll_download = Utils.castView(view, R.id.ll_download, "field 'll_download'", LinearLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherClick(p0);
      }
    });
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_collection, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    chinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
    peoplesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'otherClick'");
    laborView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'otherClick'");
    unionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code, "method 'otherClick'");
    legalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_red_packet, "method 'otherClick'");
    roomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared first, so a second call sees null and throws instead of touching
    // fields that are already cleared.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_username = null;
    target.rl_header = null;
    target.tv_verse = null;
    target.toolbar = null;
    target.ll_download = null;
    target.iv_header = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // fragment whose bound fields are now null.
    headerView.setOnClickListener(null);
    headerView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    clickView.setOnClickListener(null);
    clickView = null;
    chinaView.setOnClickListener(null);
    chinaView = null;
    peoplesView.setOnClickListener(null);
    peoplesView = null;
    laborView.setOnClickListener(null);
    laborView = null;
    unionView.setOnClickListener(null);
    unionView = null;
    legalView.setOnClickListener(null);
    legalView = null;
    roomView.setOnClickListener(null);
    roomView = null;
  }
}
