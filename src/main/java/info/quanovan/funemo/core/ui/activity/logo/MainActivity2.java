/*
 * Minimal BaseActivity subclass: setupActivityComponent and initData do nothing, and initView
 * returns 0 where the other activities here return a layout resource id.
 */
package info.quanovan.funemo.core.ui.activity.logo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

public class MainActivity2 extends BaseActivity {

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {

        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
