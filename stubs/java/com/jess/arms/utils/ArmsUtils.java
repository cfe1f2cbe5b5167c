// Stand-in for MVPArms (com.jess.arms): reaches the AppComponent through the application.
package com.jess.arms.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;

public final class ArmsUtils {

    private ArmsUtils() {
    }

    @NonNull
    public static AppComponent obtainAppComponentFromContext(@NonNull Context context) {
        Context application = context.getApplicationContext();
        // This stub requires a BaseApplication, while MVPArms accepts any application that
        // implements its App interface.
        if (!(application instanceof BaseApplication)) {
            throw new IllegalStateException(application + " is not a " + BaseApplication.class.getName());
        }
        return ((BaseApplication) application).getAppComponent();
    }
}
