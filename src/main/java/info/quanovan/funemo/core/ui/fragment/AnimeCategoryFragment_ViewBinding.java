/*
 * Attaches nine views from an inflated layout to the fields of an AnimeCategoryFragment, and later
 * detaches them. The constructor finds each view by id inside the source view, checks its type and
 * stores it in the matching field of the target. unbind sets those same fields to null. Each
 * binding can be undone only once, because unbind throws if its target reference is already
 * cleared.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.ui.view.RotateLoading;

public class AnimeCategoryFragment_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until unbind; a null value means the bindings were already
     * cleared.
     */
    private AnimeCategoryFragment target;

    @UiThread
    public AnimeCategoryFragment_ViewBinding(AnimeCategoryFragment target, View source) {
        this.target = target;

        // Fails with an error naming the quoted field if the layout has no view with this id or
        // the view has another type.
        target.ll_categry = Utils.findRequiredViewAsType(source, R.id.ll_categry, "field 'll_categry'", LinearLayout.class);
        target.ll_categry2 = Utils.findRequiredViewAsType(source, R.id.ll_categry2, "field 'll_categry2'", LinearLayout.class);
        target.ll_years = Utils.findRequiredViewAsType(source, R.id.ll_years, "field 'll_years'", LinearLayout.class);
        target.ll_month = Utils.findRequiredViewAsType(source, R.id.ll_month, "field 'll_month'", LinearLayout.class);
        target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
        // The field is named recyclerView, but the view is found under the id animeList.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.animeList, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.hsv_category = Utils.findRequiredViewAsType(source, R.id.hsv_category, "field 'hsv_category'", HorizontalScrollView.class);
        target.rotateloading = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'rotateloading'", RotateLoading.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnimeCategoryFragment target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later unbind call hits
        // the check above.
        this.target = null;

        target.ll_categry = null;
        target.ll_categry2 = null;
        target.ll_years = null;
        target.ll_month = null;
        target.ll_type = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.hsv_category = null;
        target.rotateloading = null;
    }
}
