/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up each required view in
 * the source view by id and assigns it to the matching fragment field. It also wires taps on the
 * search icon to the fragment's clickView method. unbind reverses this by nulling those fields and
 * removing the click listener. It can run only once per instance, because it clears the stored
 * fragment and then refuses any further call.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import info.quanovan.funemo.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, and that null also marks the binding
   * as already cleared.
   */
  private HomeFragment target;

  /**
   * Search icon view, kept so unbind can detach the listener it was given.
   */
  private View methodView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view has
    // another type, so layout ids and field types must stay in step.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", ViewPager.class);
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.ll_schedule = Utils.findRequiredViewAsType(source, R.id.ll_schedule, "field 'll_schedule'", LinearLayout.class);
    target.ll_ranking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'll_ranking'", LinearLayout.class);
    target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", LinearLayout.class);
    target.ll_gpt = Utils.findRequiredViewAsType(source, R.id.ll_gpt, "field 'll_gpt'", LinearLayout.class);
    methodView = Utils.findRequiredView(source, R.id.iv_search, "method 'clickView'");
    // The debouncing listener drops rapid repeat taps and forwards the clicked view to the
    // fragment.
    methodView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.toolbar = null;
    target.mTabSegment = null;
    target.mViewPage = null;
    target.view_top = null;
    target.appBarLayout = null;
    target.ll_schedule = null;
    target.ll_ranking = null;
    target.ll_message = null;
    target.ll_gpt = null;

    methodView.setOnClickListener(null);
    methodView = null;
  }
}
