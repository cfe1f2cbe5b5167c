/*
 * Connects UserInfoActivity's layout to the activity. The constructor looks up each widget by
 * resource id, writes it into the matching activity field, and routes clicks from six views to the
 * activity's single onClick(View), which must tell them apart by id. Lookups use ButterKnife's
 * required-view helpers, so a missing id or a wrong widget type throws during construction. unbind
 * undoes this once: it nulls the activity's view fields and detaches every click listener, and a
 * second call throws.
 */
package info.quanovan.funemo.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import info.quanovan.funemo.R;

public class UserInfoActivity_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind can reach the activity; null means the bindings have already been
     * cleared.
     */
    private UserInfoActivity target;
    /**
     * The clicked views are kept so unbind can remove their listeners; clickView1 to clickView5
     * are fl_avatar, ll_nickname, tv_logout, ll_sign and ll_change_pwd, in that order.
     */
    private View clickView1;
    private View clickView2;
    private View clickView3;
    private View clickView4;
    private View clickView5;
    private View llMemberView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity userInfoActivity, View view) {
        this.target = userInfoActivity;

        userInfoActivity.iv_avatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        userInfoActivity.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        userInfoActivity.mToolBar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        userInfoActivity.tv_member = Utils.findRequiredViewAsType(view, R.id.tv_member, "field 'tv_member'", TextView.class);
        userInfoActivity.tv_sign = Utils.findRequiredViewAsType(view, R.id.tv_sign, "field 'tv_sign'", TextView.class);
        userInfoActivity.tv_email = Utils.findRequiredViewAsType(view, R.id.tv_email, "field 'tv_email'", TextView.class);
        userInfoActivity.tv_uid = Utils.findRequiredViewAsType(view, R.id.tv_uid, "field 'tv_uid'", TextView.class);
        // ll_member is both a field and a click source, so it is first fetched as a plain View for
        // the listener and then cast into the LinearLayout field.
        llMemberView = Utils.findRequiredView(view, R.id.ll_member, "field 'll_member' and method 'onClick'");
        userInfoActivity.ll_member = Utils.castView(llMemberView, R.id.ll_member, "field 'll_member'", LinearLayout.class);
        // DebouncingOnClickListener's enabled flag is shared by every such listener. A second
        // click on any of these views before the main thread re-enables clicks is therefore
        // dropped, so a fast double tap reaches onClick once.
        llMemberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                userInfoActivity.onClick(view);
            }
        });
        clickView1 = Utils.findRequiredView(view, R.id.fl_avatar, "method 'onClick'");
        clickView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                userInfoActivity.onClick(view);
            }
        });
        clickView2 = Utils.findRequiredView(view, R.id.ll_nickname, "method 'onClick'");
        clickView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                userInfoActivity.onClick(view);
            }
        });
        clickView3 = Utils.findRequiredView(view, R.id.tv_logout, "method 'onClick'");
        clickView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                userInfoActivity.onClick(view);
            }
        });
        clickView4 = Utils.findRequiredView(view, R.id.ll_sign, "method 'onClick'");
        clickView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                userInfoActivity.onClick(view);
            }
        });
        clickView5 = Utils.findRequiredView(view, R.id.ll_change_pwd, "method 'onClick'");
        clickView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                userInfoActivity.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity userInfoActivity = target;
        if (userInfoActivity == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding counts as cleared even if a later
        // step throws.
        target = null;


        // After this, any activity code that touches these fields, such as the subscribers setting
        // tv_name or tv_sign, gets null.
        userInfoActivity.iv_avatar = null;
        userInfoActivity.tv_name = null;
        userInfoActivity.mToolBar = null;
        userInfoActivity.tv_member = null;
        userInfoActivity.tv_sign = null;
        userInfoActivity.tv_email = null;
        userInfoActivity.tv_uid = null;
        userInfoActivity.ll_member = null;
        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views stop referencing it once unbound.
        llMemberView.setOnClickListener(null);
        llMemberView = null;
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
    }
}
