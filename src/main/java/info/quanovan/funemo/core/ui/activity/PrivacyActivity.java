/*
 * Shows the privacy terms with a check box. Agreeing stores true in PrivacyCache and returns
 * RESULT_OK. Disagreeing stores false and returns RESULT_CANCELED.
 */
package info.quanovan.funemo.core.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.cache.PrivacyCache;

/**
 * Privacy terms: agreeing needs the check box ticked and is stored in PrivacyCache; the result
 * tells the opener whether the user agreed.
 */
public class PrivacyActivity extends BaseActivity {

    TextView tv_privacy;
    CheckBox cb_check;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_privacy;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Reopening after a past agreement shows the box already ticked.
        cb_check.setChecked(PrivacyCache.isAgreed());
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // Without the tick a warning is shown and the screen stays open; nothing is
                // stored.
                if (!cb_check.isChecked()) {
                    MessageHelper.showWarning("请先阅读并勾选同意隐私政策");
                    return;
                }
                PrivacyCache.setAgreed(true);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            // Both disagree controls share one path, so either clears an earlier agreement.
            case R.id.btn_disagree:
            case R.id.tv_disagree:
                PrivacyCache.setAgreed(false);
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }
}
