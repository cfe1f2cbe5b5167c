/*
 * Applies the cached theme and status bar style as activities are created, and tracks how many
 * activities are started. When a logged-out user starts the first activity more than two minutes
 * after the last stop, it reopens SplashActivity instead of adjusting the screen. Otherwise, on
 * each start it pushes the toolbar below the status bar, at most once per toolbar.
 * onActivityStopped lowers the count and records the stop time, and onActivityStarted reads both.
 */
package info.quanovan.funemo.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.LogUtils;
import com.qmuiteam.qmui.util.QMUIResHelper;
import info.quanovan.funemo.R;
import com.yalantis.ucrop.UCropActivity;

import info.quanovan.funemo.core.ui.activity.AboutActivity;
import info.quanovan.funemo.core.ui.activity.CommentManageActivity;
import info.quanovan.funemo.core.ui.activity.NewPlayDetailActivity;
import info.quanovan.funemo.core.ui.activity.PlayDetailActivity;
import info.quanovan.funemo.core.ui.activity.PrivacyActivity;
import info.quanovan.funemo.core.ui.activity.RankingActivity;
import info.quanovan.funemo.core.ui.activity.SearchActivity;
import info.quanovan.funemo.mvp.ui.activity.SplashActivity;
import info.quanovan.funemo.core.ui.activity.web.WebPlayActivity;
import info.quanovan.funemo.util.StatusBarUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.statusbar.StatusBarHeight;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.UserCache;

/**
 * 统一设置 Activity 的主题、状态栏与 Toolbar 偏移，并在后台超时后重新打开启动页
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so a value of 1 right after
     * the increment means no other activity was started at that moment.
     */
    private int activityCount = 0;

    /**
     * Begins at construction time, so a start within two minutes of construction never triggers
     * the splash redirect.
     */
    private long stopTime = System.currentTimeMillis();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtils.debugInfo(activity + "onActivityCreated");
        // UCropActivity is returned from before any theme or status bar work, so it keeps its own
        // styling.
        if (activity instanceof UCropActivity) return;
        // Only subclasses of BaseActivity and exactly AboutActivity are styled; other activities
        // pass through untouched.
        if (activity instanceof BaseActivity || activity.getClass() == AboutActivity.class) {
            int themeIndex = ThemeCache.getTheme();
            // The next statement resets the cached theme to 0 for a logged-out user outside the
            // splash screen. For example, theme 3 becomes 0, while theme 9 is kept when
            // NavigationUtils.isSupported returns true.
            boolean isSplash = activity instanceof SplashActivity;
            //如果没有登录，则强制使用皮肤0
            if (!isSplash && !UserCache.isLoggedIn() && themeIndex != 0 && !(NavigationUtils.isSupported(activity) && themeIndex == 9))
                ThemeCache.setTheme(0);
            // Status bar calls run only on API 21 and above. The splash screen passes false to
            // setLightStatusBar, WebPlayActivity gets a transparent bar, and every other styled
            // activity gets a white one.
            if (Build.VERSION.SDK_INT >= 21) {
                if (isSplash) {
                    StatusBarUtils.setLightStatusBar(activity, false);
                } else if (activity instanceof WebPlayActivity) {
                    StatusBarUtils.setTransparentStatusBar(activity);
                } else {
                    StatusBarUtils.setStatusBarColor(activity, IconPool.getColor(R.color.white));
                }
            }
            // The two play detail activities skip the QMUI translucent status bar and receive
            // getThemeNameRes. All others are made translucent using the theme's app_primary_color
            // attribute and receive getThemeStyle.
            if (!(activity instanceof PlayDetailActivity) && !(activity instanceof NewPlayDetailActivity)) {
                com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(activity,
                        QMUIResHelper.getAttrColor(Utils.getThemeId(), R.attr.app_primary_color));
                activity.setTheme(ThemeCache.getThemeStyle());
            } else {
                activity.setTheme(ThemeCache.getThemeNameRes());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.debugInfo(activity + "onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.debugInfo(activity + "onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.debugInfo(activity + "onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtils.debugInfo(activity + "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        LogUtils.debugInfo(activity + "onActivityStarted : " + activityCount);
        // The redirect is checked only when this start brings the count to 1, for activities other
        // than splash, web play and privacy, and only while logged out.
        if (activityCount == 1
                && !(activity instanceof SplashActivity)
                && !(activity instanceof WebPlayActivity)
                && !(activity instanceof PrivacyActivity)
                && !UserCache.isLoggedIn()) {
            //超时后回到启动页
            if (System.currentTimeMillis() - stopTime > 1000 * 60 * 2) {
                // For example, a stop at t and a start at t + 150000 ms exceeds 120000 ms, so the
                // splash screen opens with extra inner set to true. The early return also skips
                // the toolbar offset. A gap of exactly 120000 ms does not redirect.
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.putExtra("inner", true);
                activity.startActivity(intent);
                return;
            }
        }
        // These activities, and devices where isTranslucentSupported returns false, keep their
        // toolbar as laid out.
        if (activity instanceof UCropActivity) return;
        if (activity instanceof SearchActivity) return;
        if (activity instanceof RankingActivity) return;
        if (activity instanceof CommentManageActivity) return;
        if (!NavigationUtils.isTranslucentSupported()) return;
        // Only a view with id toolbar that is a support Toolbar is adjusted.
        final View toolbar = activity.findViewById(R.id.toolbar);
        if (!(toolbar instanceof Toolbar) || toolbar == null) return;
        // The tag marks a toolbar that is already offset. This method runs on every start, so
        // without the tag each return to the activity would add the status bar height again.
        Object isAdjust = toolbar.getTag();
        if (isAdjust == null) {
            //toolbar整体上下移
            int statusBarHeight = StatusBarHeight.getHeight(activity);
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // For example, a 168 px toolbar with a 72 px status bar becomes 240 px tall. The 72 px
            // top padding keeps its content in the lower 168 px.
            params.height += statusBarHeight;
            toolbar.setLayoutParams(params);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            toolbar.setTag(1);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.debugInfo(activity + "onActivityStopped");
        activityCount--;
        // Updated on every stop of any activity, so the gap measured on the next start runs from
        // the most recent stop.
        stopTime = System.currentTimeMillis();
    }
}
