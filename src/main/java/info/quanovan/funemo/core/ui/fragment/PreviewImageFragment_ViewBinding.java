/*
 * Connects views from an inflated preview layout to a PreviewImageFragment and later disconnects
 * them. The constructor stores the parent layout, the resolution text and the loading view into
 * the fragment's fields. It also adds debounced click handlers to the parent layout and the close
 * button. unbind clears those fields and listeners, and can succeed once per binding.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUILoadingView;

import info.quanovan.funemo.R;

public class PreviewImageFragment_ViewBinding implements Unbinder {
  private PreviewImageFragment target;

  private View clParentView;

  private View onClickView;

  @UiThread
  public PreviewImageFragment_ViewBinding(final PreviewImageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cl_parent, "field 'cl_parent' and method 'onClick'");
    target.cl_parent = Utils.castView(view, R.id.cl_parent, "field 'cl_parent'", ConstraintLayout.class);
    clParentView = view;
    // The parent layout passes the clicked view to onClick(View), while the close button below
    // calls the no-argument onClick, so the fragment needs both overloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_resolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tv_resolution'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", QMUILoadingView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    onClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageFragment target = this.target;
    // A second unbind finds target already nulled and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_parent = null;
    target.tv_resolution = null;
    target.loadingView = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference the
    // fragment after unbinding.
    clParentView.setOnClickListener(null);
    clParentView = null;
    onClickView.setOnClickListener(null);
    onClickView = null;
  }
}
