/*
 * Assigns RankingActivity's toolbar, tab segment, pager and spacer fields from the inflated layout
 * in the constructor, and nulls them in unbind. Unlike click bindings, it attaches no listeners,
 * so unbinding only clears fields.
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

public class RankingActivity_ViewBinding implements Unbinder {
    private RankingActivity target;

    @UiThread
    public RankingActivity_ViewBinding(RankingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.mTabSegment, "field 'mTabSegment'", QMUITabSegment.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.mViewPage, "field 'mViewPage'", ViewPager.class);
        // The spacer is looked up as a plain View, with no type check, because the activity only
        // changes its layout params and visibility.
        target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingActivity target = this.target;
        // Calling unbind a second time throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mTabSegment = null;
        target.mViewPage = null;
        target.view_space = null;
    }
}
