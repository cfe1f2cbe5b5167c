/*
 * Shows the user protocol screen, whose only behavior is a toolbar set as the action bar with an
 * up arrow that acts like the back button. No dependencies are injected, so setupActivityComponent
 * is empty.
 */
package info.quanovan.funemo.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;

public class UserProtocolActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_user_protocol;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        // setSupportActionBar must run first, or getSupportActionBar would return no bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Routes the up arrow to onBackPressed, which closes the screen as back would.
        mToolBar.setNavigationOnClickListener(v->onBackClick(v));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }
}
