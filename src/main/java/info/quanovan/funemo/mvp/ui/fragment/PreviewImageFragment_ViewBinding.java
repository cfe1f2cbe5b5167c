/*
 * Wires PreviewImageFragment's three view fields and routes clicks from four views (download,
 * search, share and the parent layout) into its single onClick, which branches on the view id.
 * unbind clears the fields and listeners so the fragment can be released.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class PreviewImageFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private PreviewImageFragment target;

  private View viewFabDownload;

  private View viewFabSearch;

  private View viewFabShare;

  private View viewClParent;

  /**
   * A required view that is missing fails here, with the quoted field or method name in the
   * message. Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks.
   */
  @UiThread
  public PreviewImageFragment_ViewBinding(final PreviewImageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab_download, "field 'fab_download' and method 'onClick'");
    target.fab_download = Utils.castView(view, R.id.fab_download, "field 'fab_download'", FloatingActionButton.class);
    viewFabDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_search, "field 'fab_search' and method 'onClick'");
    target.fab_search = Utils.castView(view, R.id.fab_search, "field 'fab_search'", FloatingActionButton.class);
    viewFabSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.fab_share, "method 'onClick'");
    viewFabShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_parent, "method 'onClick'");
    viewClParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageFragment target = this.target;
    // Unbinding twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab_download = null;
    target.fab_search = null;
    target.sv_content = null;

    // Each listener is removed before the view reference is dropped, so the views no longer hold
    // the fragment through their listeners.
    viewFabDownload.setOnClickListener(null);
    viewFabDownload = null;
    viewFabSearch.setOnClickListener(null);
    viewFabSearch = null;
    viewFabShare.setOnClickListener(null);
    viewFabShare = null;
    viewClParent.setOnClickListener(null);
    viewClParent = null;
  }
}
