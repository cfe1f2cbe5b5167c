/*
 * Binds CommentManageActivity's toolbar, tab strip, pager and status bar spacer by id, throwing if
 * a required view is absent or of the wrong type, and nulls them on unbind.
 */
package info.quanovan.funemo.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import info.quanovan.funemo.R;

public class CommentManageActivity_ViewBinding implements Unbinder {
  private CommentManageActivity target;

  @UiThread
  public CommentManageActivity_ViewBinding(CommentManageActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabSegment'", QMUITabSegment.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_page, "field 'mViewPage'", ViewPager.class);
    // view_space is taken as a plain View, so no type check applies to it.
    target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentManageActivity target = this.target;
    // Only the first unbind succeeds; later calls throw because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mTabSegment = null;
    target.mViewPage = null;
    target.view_space = null;
  }
}
