/*
 * Settings screen: initData fills the views from stored config and cache helpers, and wires each
 * checkbox so every toggle is written back through ConfigUtils at once. onClick routes rows by
 * view id to external intents, a background disk-cache clear, or a drag-to-reorder dialog for home
 * items that is built on first use. The home item order lives in sortOrder, loaded from HomeCache
 * in initData; the dialog edits its adapter's data, and only onSortConfirmed writes that back and
 * refreshes the hint text. Background work runs through RxJava on the io scheduler, is bound to
 * the activity lifecycle and delivers on the main thread, where callbacks check for cleared views.
 */
package info.quanovan.funemo.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.mvp.ui.adapter.HomeItemSortAdapter;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.CacheSizeHelper;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.config.ConfigUtils;
import info.quanovan.funemo.util.cache.HomeCache;
import info.quanovan.funemo.util.cache.VipCache;
import info.quanovan.funemo.util.cache.SearchCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tv_save_path)
    TextView tv_save_path;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    /**
     * Row that copies a search code and launches another app; initData shows it only when
     * VipCache.canPay() returns true.
     */
    @BindView(R.id.fl_hb)
    LinearLayout fl_hb;
    @BindView(R.id.fl_donate)
    LinearLayout fl_donate;
    @BindView(R.id.cb_auto_clear)
    CheckBox cb_auto_clear;
    @BindView(R.id.cb_remove_ad)
    CheckBox cb_remove_ad;
    @BindView(R.id.tv_high_setting)
    TextView tv_high_setting;
    @BindView(R.id.tv_similar_search_hint)
    TextView tv_similar_search_hint;
    @BindView(R.id.cb_share_save)
    CheckBox cb_share_save;
    @BindView(R.id.tv_home_sort_hint)
    TextView tv_home_sort_hint;
    /**
     * Built on the first home-sort click and reused on later clicks, together with sortAdapter.
     */
    MaterialDialog sortDialog;
    MaterialDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismiss(loadingDialog);
    }

    HomeItemSortAdapter sortAdapter;
    /**
     * Current home item order, read from HomeCache in initData and replaced only when the sort
     * dialog is confirmed; refreshSortHint and the sort dialog both read it, so it must be loaded
     * before either runs.
     */
    List<String> sortOrder;
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent component) {

    }

    /**
     * Populates the screen once: static labels, visibility of the pay row, an async cache-size
     * readout, checkbox states with persisting listeners, and the home-order hint.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(view -> onBackClick(view));
        tv_save_path.setText(ApiConstants.APP_SAVE_PATH);
        tv_version.setText("v1.5.0");

        fl_hb.setVisibility(VipCache.canPay() ? View.VISIBLE : View.GONE);

        // The cache size is computed on the io scheduler, and the empty-string seed exists only to
        // trigger the map. The result is delivered on the main thread and is dropped if the
        // activity's lifecycle ends first.
        Observable
                .just("")
                .map(s -> {
                    return CacheSizeHelper
                            .getInstance()
                            .getCacheSize();
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        onCacheSizeLoaded((String) o);
                    }

                    // tv_cache becomes null once the view bindings are cleared, so a late result
                    // is ignored instead of throwing.
                    public void onCacheSizeLoaded(String data) {
                        if (null == tv_cache) {
                            return;
                        }
                        tv_cache.setText(data);
                    }
                });
        // Each checkbox is set from its stored value before its listener is attached, so restoring
        // the state does not write the setting back. After that, every toggle saves immediately,
        // including a performClick from its row.
        cb_auto_clear.setChecked(ConfigUtils.isAutoClear());
        cb_auto_clear.setOnCheckedChangeListener((buttonView, isChecked) ->
                ConfigUtils.setAutoClear(isChecked));

        cb_remove_ad.setChecked(ConfigUtils.isRemoveAd());
        cb_remove_ad.setOnCheckedChangeListener((buttonView, isChecked) ->
                ConfigUtils.setRemoveAd(isChecked));

        cb_share_save.setChecked(ConfigUtils.isShareSave());
        cb_share_save.setOnCheckedChangeListener((buttonView, isChecked) ->
                ConfigUtils.setShareSave(isChecked));

        // Must run before refreshSortHint, which iterates sortOrder.
        sortOrder = HomeCache.getItems();
        refreshSortHint();

    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Dispatches by the clicked view's id; fl_save_path and ids without a case do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_donate:
                openDonatePage();
                break;
            // The search code is copied before the launch is attempted, so it is on the clipboard
            // even when the launch fails.
            case R.id.fl_hb:
                NavigationUtils.copyText(SearchCache.getSearchCode());
                try {
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed;
                    // startActivity then throws, and the catch shows the install-first error, as
                    // it does for any other failure.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    startActivity(intent);
                    MessageHelper.showInfo("搜索码复制成功!请在支付宝搜索栏搜索领取");
                } catch (Exception e) {
                    MessageHelper.showError("请先下载支付宝客户端!");
                }
                break;
            case R.id.fl_version:
                openMarket(getPackageName());
                break;
            // Opens a chooser for mail apps with prefilled recipient, subject and body; if that
            // fails, the catch shows an error instead.
            case R.id.fl_author:
                try {
                    Uri uri = Uri.parse("mailto:feedback@mail.example");
                    String[] email = {"feedback@mail.example"};
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "问题反馈 V1.5.0"); // 主题
                    intent.putExtra(Intent.EXTRA_TEXT, "请在这里详细描述您遇到的问题，帮助我更快速的解决它"); // 正文
                    startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
                } catch (Exception e) {
                    MessageHelper.showError("请先下载邮箱软件!");
                }
                break;
            case R.id.fl_clear:
                // Glide's clearDiskCache must not run on the main thread, so it runs in doOnNext
                // on the io scheduler. The size is re-read on the main thread afterwards so the
                // readout shows the new value.
                Observable
                        .just(1)
                        .doOnNext(integer -> Glide.get(Utils.getContext()).clearDiskCache())
                        .subscribeOn(Schedulers.io())
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiErrorObserver() {
                            @Override
                            public void onNext(Object o) {
                                onCacheCleared((Integer) o);
                            }

                            // Uses the same null guard as the size readout: the success message
                            // and the refresh are skipped if the views were already cleared.
                            public void onCacheCleared(Integer data) {
                                if (null == tv_cache) {
                                    return;
                                }
                                MessageHelper.showInfo("清理成功!");
                                tv_cache.setText(CacheSizeHelper.getInstance().getCacheSize());
                            }
                        });
                break;
            // openWithApp reports failure with false, in which case the link is copied to the
            // clipboard instead.
            case R.id.fl_didi:
                if (!NavigationUtils.openWithApp("http://partner.example", "官网已复制，请在浏览器打开")) {
                    NavigationUtils.copyText("http://partner.example");
                }
                break;
            case R.id.fl_user:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.rl_home_sort:
                // The first open builds the dialog and attaches the ItemTouchHelper to its
                // RecyclerView once. Later opens only reload the adapter with sortOrder, which
                // discards drag changes from a cancelled session.
                if (null == sortDialog) {
                    sortAdapter = new HomeItemSortAdapter(sortOrder);
                    sortDialog = new MaterialDialog
                            .Builder(this)
                            .content("长按拖动修改首页项顺序")
                            .adapter(sortAdapter, new LinearLayoutManager(this)).canceledOnTouchOutside(false)
                            .positiveText("完成")
                            .negativeText("取消")
                            .onPositive((dialog, which) -> onSortConfirmed(dialog, which))
                            .build();
                    new ItemTouchHelper(sortAdapter.touchCallback).attachToRecyclerView(sortDialog.getRecyclerView());
                } else {
                    sortAdapter.setNewData(sortOrder);
                }
                sortDialog.show();
                break;
            // The row forwards to its checkbox: performClick toggles it and fires the listener
            // from initData, which persists the value.
            case R.id.rl_remove_ad:
                cb_remove_ad.performClick();
                break;
            case R.id.rl_auto_clear:
                cb_auto_clear.performClick();
                break;
            case R.id.rl_similar_search:
                checkSimilarSearch();
                break;
            case R.id.rl_share_save:
                cb_share_save.performClick();

                break;
            case R.id.fl_save_path:

                break;
        }
    }

    /**
     * Confirming adopts the adapter's current order as sortOrder, saves it to HomeCache and
     * redraws the hint; the message tells the user the change takes effect after a restart.
     */
    private void onSortConfirmed(MaterialDialog dialog, DialogAction which) {
        sortOrder = sortAdapter.getData();
        HomeCache.saveItems(sortAdapter.getData());
        refreshSortHint();
        MessageHelper.showInfo("操作成功，重启app后完成修改");
    }

    private boolean checkSimilarSearch() {
        return true;
    }

    /**
     * Holds the last AppConfig loaded by openDonatePage; null means no stored config was found.
     */
    AppConfig activateInfo = null;

    /**
     * Opens a web page in whatever app handles ACTION_VIEW; if the device has no such app, the
     * resulting ActivityNotFoundException becomes an error message.
     */
    private void openDonatePage() {
        try {
            activateInfo = AppConfigCache.load();
            // With no stored config, a fixed page is opened; otherwise the config's activate link
            // is used.
            Uri uri = Uri.parse(activateInfo == null ?
                    "http://donate.example/page"
                    : activateInfo.getActivateLink());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MessageHelper.showError("未找到应用!");
        }
    }

    private void openMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MessageHelper.showError("未找到可打开应用!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Joins sortOrder with dashes after a fixed prefix, e.g. [A, B, C] gives the prefix followed
     * by A-B-C; an empty list leaves only the prefix.
     */
    private void refreshSortHint() {
        StringBuilder sb = new StringBuilder("当前顺序: ");
        // The dash is skipped after the last item, so the text has no trailing separator.
        for (int i = 0; i < sortOrder.size(); i++) {
            sb.append(sortOrder.get(i));
            if (i != sortOrder.size() - 1) {
                sb.append("-");
            }
        }
        tv_home_sort_hint.setText(sb);
    }
}
