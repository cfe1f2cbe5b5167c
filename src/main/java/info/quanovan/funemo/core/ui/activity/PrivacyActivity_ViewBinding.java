/*
 * Connects PrivacyActivity's privacy text view and checkbox to the inflated layout, and sends
 * clicks from the disagree button, the agree button and the disagree text view to the activity's
 * single onClick(View) handler. The constructor does all lookups and listener wiring at once, and
 * unbind undoes them. A binding is meant to be unbound at most once.
 */
package info.quanovan.funemo.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.quanovan.funemo.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;

    /**
     * Kept only so unbind can detach the click listeners it attached; the numeric names are used
     * as they stand.
     */
    private View view2131231048;
    private View view2131230812;
    private View view2131231343;

    @UiThread
    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout change shows up as a crash at bind time.
        target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
        target.cb_check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_disagree, "method 'onClick'");
        view2131231048 = view;
        // The debouncing listener ignores further taps that arrive right after an accepted one, so
        // a quick double tap calls target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onClick'");
        view2131230812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onClick'");
        view2131231343 = view;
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
        PrivacyActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_privacy = null;
        target.cb_check = null;

        // Clearing the listeners drops the anonymous listeners, each of which holds a reference to
        // the activity.
        view2131231048.setOnClickListener(null);
        view2131231048 = null;
        view2131230812.setOnClickListener(null);
        view2131230812 = null;
        view2131231343.setOnClickListener(null);
        view2131231343 = null;
    }
}
