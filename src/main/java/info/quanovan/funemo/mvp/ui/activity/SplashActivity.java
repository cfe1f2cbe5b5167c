/*
 * Shows the splash screen while two tasks run side by side: fetching the app config from the
 * server and, if the cached config allows ads, loading a GDT splash ad. The switch to MainActivity
 * is gated by shared flags. usedTime becomes nonzero once the config request ends, adFinished
 * becomes true once the ad is dismissed or ads are off, and paused/resumed track the foreground
 * state. onInfoLoaded and a 500 ms polling interval both call jumpToMain, which checks these
 * flags. A failed ad load skips the gate and leaves after a minimum display time.
 */
package info.quanovan.funemo.mvp.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.mvp.model.url.api.UrlApi;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.SpanTextBuilder;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.retry.RetryHandler;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.cache.VipCache;
import info.quanovan.funemo.util.cache.SearchCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

public class SplashActivity extends BaseActivity implements SplashADListener {

    @BindView(R.id.splash_container)
    public ViewGroup container;
    @BindView(R.id.skip_view)
    public TextView skipView;
    @BindView(R.id.splash_holder)
    public ImageView splashHolder;
    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.fl_skip)
    FrameLayout fl_skip;
    /**
     * Kept so onADClicked can read the ad's ext map.
     */
    private SplashAD splashAd;

    long startTime = 0;
    /**
     * Stays 0 until onInfoLoaded runs, so the polling tick treats a value above 0 as "config
     * request finished, with success or error".
     */
    long usedTime = 0;
    /**
     * Set by onADDismissed, or at once in initData when ads are disabled.
     */
    boolean adFinished = false;

    ApiErrorObserver countdownSubscriber = null;
    MaterialDialog progressDialog = null;

    boolean paused = false;

    /**
     * Set by onResume and by jumpToMain's else branch, and cleared by onPause.
     */
    public boolean resumed = false;
    private boolean autoJump = true;

    private int minShowTime = 2000; // 最小展示时间
    /**
     * Start of the ad request, used by onNoAD to enforce minShowTime.
     */
    private long adRequestTime = 0;

    /**
     * Bound to the main looper so the delayed runnable in onNoAD runs on the UI thread. onDestroy
     * clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    // Opens the main screen only when the ad is done and the activity is in the foreground
    private void jumpToMain() {
        if (paused) return;
        if (resumed && adFinished) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            // A call that arrives before any onResume only arms the flag, so the next call with
            // adFinished set does the jump.
            resumed = true;
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key events, so they do not leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        fetchAppInfo();

        // The first tick comes after 2000 ms, then one every 500 ms. This catches cases where
        // onInfoLoaded ran too early or before the ad finished. For example, with ads off and the
        // config back at 800 ms, onInfoLoaded does not jump (800 < 1500), and the tick at 2000 ms
        // does.
        countdownSubscriber = Observable.interval(2000, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        if (usedTime > 0 && adFinished) {
                            jumpToMain();
                        }
                    }

                    // Does not call super, so errors from the interval skip ApiErrorObserver's
                    // handling.
                    @Override
                    public void onError(Throwable t) {

                    }
                });

        // App name, then the version on a second line at 80% text size.
        tv_name.setText(new SpanTextBuilder(getString(R.string.app_name) + "\n")
                .append("v1.5.0", new RelativeSizeSpan(0.8f))
        );


        // Reads the cache that saveStores writes. Because fetchAppInfo runs asynchronously, the
        // value normally comes from an earlier launch.
        if(AppConfigCache.getLoadAd()){
            // From API 23 the storage permission must be granted at runtime before the ad is
            // loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions();
            } else {
                loadAd(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
            }
        }else{
            adFinished = true;
        }
    }

    /**
     * Times out after 3 s and is retried through RetryHandler(1, 500 ms). Both onNext and onError
     * end in onInfoLoaded, so a failed request still lets the splash move on.
     */
    private void fetchAppInfo() {
        startTime = System.currentTimeMillis();
        Utils.getRepositoryManager().obtainRetrofitService(UrlApi.class).getAppInfo()
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 500, TimeUnit.MILLISECONDS))
                .doOnNext(SplashActivity::saveStores)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<AppConfig>() {
                    @Override
                    public void onNext(AppConfig info) {
                        onAppInfo(info);
                    }

                    private void onAppInfo(AppConfig info) {
                        if (info.getUpdateInfo() != null) {
                            // Posts the update info only when its version code is above the fixed
                            // value 11. It is posted sticky under "UPDATE_APP", so a subscriber
                            // that registers later still receives it.
                            if (info.getUpdateInfo().getVersionCode() > 11) {
                                EventBus.getDefault().postSticky(info.getUpdateInfo(), "UPDATE_APP");
                            }

                        }
                        onInfoLoaded();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        onInfoLoaded();
                    }
                });
    }

    /**
     * Runs in doOnNext on the io thread before onNext reaches the main thread. An exception thrown
     * here becomes onError, which still calls onInfoLoaded.
     */
    private static void saveStores(AppConfig result) throws Exception {
        SearchCache.saveSearchCode(result.getSearchCode());
        VipCache.setCanPay(result.isCanPay());
        AppConfigCache.save(result);
    }

    private void onInfoLoaded() {
        usedTime = System.currentTimeMillis() - startTime;
        LogUtils.debugInfo("usedTime:" + usedTime);
        // Jumps right away only after at least 1500 ms with the ad finished. For example, a reply
        // at 1800 ms with ads off jumps now, while one at 600 ms waits for the 2000 ms tick.
        if(usedTime >= 1500 && adFinished){
            jumpToMain();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // While paused, jumpToMain returns early. Clearing resumed means the next onResume only
        // re-arms it instead of jumping.
        paused = true;
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // True only if a jump was attempted while not paused before this resume, so that deferred
        // jump happens now.
        if (resumed) {
            jumpToMain();
        }
        resumed = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending onNoAD runnable so it cannot start MainActivity or finish after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        DialogUtils.dismiss(progressDialog);
        if (countdownSubscriber != null && !countdownSubscriber.isDisposed()) {
            countdownSubscriber.dispose();
            countdownSubscriber = null;
        }

    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        List<String> needPermissions = new ArrayList<>();
        // Only the storage permission is checked. If it is already granted the ad loads at once,
        // otherwise request code 1024 is matched in onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needPermissions.size() == 0) {
            loadAd(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            String[] permissions = new String[needPermissions.size()];
            needPermissions.toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * An empty grantResults array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or any other request code opens this app's system settings page and finishes
        // the splash without starting MainActivity.
        if (requestCode == 1024 && allGranted(grantResults)) {
            loadAd(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }


    private void loadAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded so onNoAD can measure how long the failed request took.
        adRequestTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        // Logs the clickUrl from the ad's ext map, or an empty string when ext is null.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to whole seconds, for example 2600 ms becomes 2.6 and shows
        // "3s".
        skipView.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Only sets the flag. The jump itself comes from the next polling tick or from
        // onInfoLoaded.
        adFinished = true;
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
        long now = System.currentTimeMillis();
        long cost = now - adRequestTime;
        // Ensures at least minShowTime since the ad request. A failure after 700 ms waits 1300 ms,
        // and one after 2500 ms waits 0.
        long delay = cost > minShowTime ? 0 : minShowTime - cost;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish runs even when autoJump is false, so the splash closes either way.
                if (autoJump) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
            }
        }, delay);
    }

}
