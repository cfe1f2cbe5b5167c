/*
 * One screen serves both login and registration, and the mode is read from whether the nickname
 * field is visible. login() checks the fields top to bottom, stops at the first empty or too-short
 * one, and then hands the inputs to the presenter. switchOperate flips the mode and rewrites the
 * title, button and hint texts, and retrievePassword asks the presenter for a reset email only in
 * login mode. The presenter reports back through the ActivityView methods for loading, messages
 * and launching activities. ButterKnife binding fills the view fields, and setupActivityComponent
 * supplies the presenter.
 */
package info.quanovan.funemo.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.presenter.LoginPresenter;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.di.component.DaggerLoginComponent;
import info.quanovan.funemo.di.module.LoginModule;
import info.quanovan.funemo.mvp.contract.ActivityView;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.StringUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> implements ActivityView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.et_nickname)
    TextInputEditText et_nickname;
    @BindView(R.id.et_password)
    TextInputEditText et_password;
    @BindView(R.id.et_email)
    TextInputEditText et_email;
    @BindView(R.id.tl_nickname)
    TextInputLayout tl_nickname;
    @BindView(R.id.tl_email)
    TextInputLayout tl_email;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_switch)
    TextView tv_switch;

    /**
     * The presenter's callbacks show and hide loadingDialog; onDestroy dismisses both dialogs.
     */
    LoadingDialog loadingDialog;
    MaterialDialog materialDialog;

    /**
     * 注入依赖
     */
    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // The presenter is injected here, so mPresenter must not be used before this method has run.
        DaggerLoginComponent.builder()
                .loginModule(new LoginModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    /**
     * @return 布局 id
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    /**
     * 初始化工具栏
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        // The up arrow is enabled so the navigation listener set on the next line has an icon to
        // receive clicks.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_login)
    void login() {
        // The nickname is checked only in register mode; in login mode the hidden field may stay
        // empty. Example: login mode, empty nickname, email filled, password "abc": the first
        // branch is skipped, and since 3 < 6 the too-short error is shown.
        if (StringUtils.isEmpty(et_nickname.getText().toString()) && !isLoginMode()) {
            tl_nickname.setError("请输入昵称");
        } else if (StringUtils.isEmpty(et_email.getText().toString())) {
            // Each later branch clears the errors of the fields it has already passed, so a field
            // the user has corrected stops showing its old message.
            tl_nickname.setErrorEnabled(false);
            tl_email.setError("请输入邮箱");
        } else if (StringUtils.isEmpty(et_password.getText().toString())) {
            tl_nickname.setErrorEnabled(false);
            tl_email.setErrorEnabled(false);
            tl_password.setError("请输入密码");
        } else if (et_password.getText().toString().length() < 6) {
            tl_nickname.setErrorEnabled(false);
            tl_email.setErrorEnabled(false);
            tl_password.setError("密码不能少于6个字符");
        } else {
            tl_nickname.setErrorEnabled(false);
            tl_email.setErrorEnabled(false);
            tl_password.setErrorEnabled(false);
            // The mode is read again because login sends only email and password, while register
            // also sends the nickname, with null as its fourth argument.
            if (isLoginMode()) {
                mPresenter.login(et_email.getText().toString(), et_password.getText().toString());
            } else {
                mPresenter.register(et_nickname.getText().toString(), et_email.getText().toString(), et_password.getText().toString(), null);
            }
        }
    }

    @OnClick(R.id.tv_switch)
    void switchOperate() {
        // The mode is derived from the nickname's visibility, so each branch must reset every
        // mode-specific text itself.
        if (isLoginMode()) {
            tl_nickname.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("注册");
            et_nickname.setFocusable(true);
            // Moves the cursor into the nickname field that has just been shown.
            et_nickname.requestFocus();
            tv_switch.setText("切换登录");
            tv_login.setText("注册");
            tv_hint.setText("邮箱将用于找回密码和接收激活邮件\n" +
                    "没有邮箱的可使用QQ号+@qq.com\n" +
                    "比如: 123456789@qq.com");
        } else {
            // Hiding the nickname layout is what puts the screen back into login mode for
            // isLoginMode.
            tl_nickname.setVisibility(View.GONE);
            // In login mode this text works as the password-recovery link that retrievePassword
            // handles.
            tv_hint.setText("找回密码");
            getSupportActionBar().setTitle("登录");
            tv_switch.setText("切换注册");
            tv_login.setText("登录");
        }

    }

    /**
     * In login mode the hint is the password-recovery link and sends a reset email to the address
     * entered; in register mode it only explains the email, so a click does nothing.
     */
    @OnClick(R.id.tv_hint)
    void retrievePassword() {
        if (!isLoginMode()) {
            return;
        }
        if (StringUtils.isEmpty(et_email.getText().toString())) {
            tl_email.setError("请输入邮箱");
        } else {
            tl_email.setErrorEnabled(false);
            mPresenter.sendEmail(et_email.getText().toString());
        }
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed through DialogUtils before the superclass tears the activity
        // down.
        DialogUtils.dismiss(loadingDialog,materialDialog);
        super.onDestroy();
    }

    /**
     * @return 是否登录模式
     */
    private boolean isLoginMode() {
        // Only GONE counts as login mode; an INVISIBLE nickname layout would be read as register
        // mode.
        return tl_nickname.getVisibility() == View.GONE;
    }


    @Override
    public void showMessage(@NonNull String message) {
        // Messages are shown through MessageHelper, not through a view on this screen.
        MessageHelper.showInfo(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter the activity itself, which it uses to finish the screen after a
        // success.
        return this;
    }
}
