/*
 * Hooks app start-up into the framework's lifecycle callbacks. On create it sets up the shared
 * utilities, loads the cached user, then sets up the message helper and the ad SDK, in that order.
 * Attach and terminate do nothing.
 */
package info.quanovan.funemo.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;

import info.quanovan.funemo.util.CsjAdHelper;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.UserCache;

/**
 * 应用生命周期: 启动时初始化工具类、提示与广告 SDK
 */
public class AppLifecycle implements AppLifecycles {

    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        Utils.init(application);
        // 载入已缓存的用户, isLoggedIn/isVip 只看内存中的用户
        UserCache.getUser();
        MessageHelper.init(application);
        CsjAdHelper.init(application);
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
