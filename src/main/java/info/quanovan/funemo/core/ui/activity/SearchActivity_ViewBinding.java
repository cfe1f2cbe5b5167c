/*
 * Connects SearchActivity's view fields to the inflated layout. The constructor looks up each id
 * under the source view, failing if a view is absent or of the wrong type, and assigns it to the
 * matching field. unbind sets every one of those fields back to null. After unbinding, the
 * activity's null checks on fields such as tv_his and appBarLayout are what stop late callbacks
 * from touching views.
 */
package info.quanovan.funemo.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import info.quanovan.funemo.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    target.tv_hot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    target.qfl_hot = Utils.findRequiredViewAsType(source, R.id.qfl_hot, "field 'qfl_hot'", QMUIFloatLayout.class);
    target.tv_his = Utils.findRequiredViewAsType(source, R.id.tv_his, "field 'tv_his'", TextView.class);
    target.qfl_his = Utils.findRequiredViewAsType(source, R.id.qfl_his, "field 'qfl_his'", QMUIFloatLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", ViewPager.class);
    // view_space is bound as a plain View, so no type is checked for it.
    target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_record = null;
    target.tv_hot = null;
    target.qfl_hot = null;
    target.tv_his = null;
    target.qfl_his = null;
    target.toolbar = null;
    target.mTabSegment = null;
    target.mViewPage = null;
    target.view_space = null;
    target.appBarLayout = null;
    target.ll_list = null;
    target.iv_lock = null;
  }
}
