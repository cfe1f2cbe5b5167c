/*
 * Shows the settings screen and keeps each control in step with a preference held in one of the
 * static cache classes. initData runs once per screen. It sets each checkbox from its cache, then
 * attaches a listener that writes every later change back. It also builds the theme and logo
 * adapters and loads the cache size in the background. Clicks on rows go through onClick, which
 * either forwards the click to the row's checkbox or opens a dialog. Dialogs are built on first
 * use, kept in fields, reused on later clicks and dismissed in onDestroy. checkUpdate fetches
 * remote config on an IO thread, stores parts of it in caches, and may offer an update on the main
 * thread.
 */
package info.quanovan.funemo.core.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.pay.ConfigApi;
import info.quanovan.funemo.core.model.entity.Theme;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.core.ui.activity.web.AgentWebActivity;
import info.quanovan.funemo.core.ui.adapter.HomeItemSortAdapter;
import info.quanovan.funemo.core.ui.adapter.LogoSwitchAdapter;
import info.quanovan.funemo.core.ui.adapter.SearchItemSortAdapter;
import info.quanovan.funemo.core.ui.adapter.ThemeSwitchAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.cache.PlayerCache;
import info.quanovan.funemo.util.cache.WifiWarnCache;
import info.quanovan.funemo.util.cache.SearchRuleCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.cache.LogoCache;
import info.quanovan.funemo.util.cache.HomeCache;
import info.quanovan.funemo.util.cache.SearchCache;
import info.quanovan.funemo.util.cache.VipCache;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.FileHelper;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.CacheSizeHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    /**
     * The row that holds the snackbar checkbox; initData hides it on some devices.
     */
    @BindView(R.id.rl_notification)
    RelativeLayout rl_nackbar;

    @BindView(R.id.cb_wifi_warn)
    CheckBox cb_wifi_warn;

    @BindView(R.id.cb_auto_play)
    CheckBox cb_auto_play;

    @BindView(R.id.cb_snackbar)
    CheckBox cb_snackbar;

    @BindView(R.id.cb_comment)
    CheckBox cb_comment;

    @BindView(R.id.cb_rotate)
    CheckBox cb_rotate;

    @BindView(R.id.cb_ad)
    CheckBox cb_ad;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.tv_ui)
    TextView tv_ui;

    @BindView(R.id.tv_color)
    TextView tv_color;

    @BindView(R.id.tv_play)
    TextView tv_play;

    @BindView(R.id.tv_play_detail)
    TextView tv_play_detail;

    @BindView(R.id.tv_other)
    TextView tv_other;

    @BindView(R.id.tv_cache)
    TextView tv_cache;

    @BindView(R.id.tv_feedback)
    TextView tv_feedback;

    @BindView(R.id.tv_source)
    TextView tv_source;

    /**
     * Built in initData and shown inside themeDialog, so the color row only works after initData
     * has run.
     */
    ThemeSwitchAdapter themeSwitchAdapter;

    LogoSwitchAdapter logoSwitchAdapter;

    SearchItemSortAdapter searchSortAdapter;

    HomeItemSortAdapter homeSortAdapter;

    /**
     * Filled in initData in a fixed order; the saved theme index is a position in this list, so
     * reordering entries changes which theme a stored index means.
     */
    private List<Theme> themes=new ArrayList<>();

    /**
     * Each dialog is built lazily on first need and reused afterwards; a null field means that
     * dialog has not been needed yet.
     */
    MaterialDialog homeSortDialog, snackbarDialog, searchSortDialog, themeDialog, playChoiceDialog, updateDialog, infoDialog, adDialog;

    /**
     * Applies the chosen theme's color to this screen at once, without recreating the activity:
     * the toolbar, the three section headers and the color label.
     */
    private void switchTheme(Theme model) {
        final int color = IconPool.getColor(model.getColorRes());
        mToolBar.setBackgroundColor(color);
        tv_color.setText(model.getColor());
        tv_ui.setTextColor(color);
        tv_play.setTextColor(color);
        tv_other.setTextColor(color);

        // setButtonTintList exists only from API 21, so older devices keep the default checkbox
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cb_wifi_warn.setButtonTintList(ColorStateList.valueOf(color));
            cb_snackbar.setButtonTintList(ColorStateList.valueOf(color));
            cb_auto_play.setButtonTintList(ColorStateList.valueOf(color));
            cb_comment.setButtonTintList(ColorStateList.valueOf(color));
            cb_rotate.setButtonTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Maps the stored default play action to its label. Indexes 0 to 3 follow the same order as
     * the items in playChoiceDialog, so the two lists must change together. Any other stored value
     * falls to the default branch.
     */
    private String getPlayChoiceLabel() {
        switch (PlayerCache.getPlayDefault()) {
            case 0:
                return "每次询问";
            case 1:
                return "浏览器播放";
            case 2:
                return "原生播放器播放";
            case 3:
                return "第三方播放";
            default:
                return "别乱搞";
        }
    }

    /**
     * Fetches remote config on an IO thread and handles the result on the main thread. The
     * lifecycle binding ends the request when the activity goes away.
     */
    private void checkUpdate() {
        Utils.getRepositoryManager().obtainRetrofitService(ConfigApi.class).config()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<AppConfig>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(AppConfig model) {

                        // These four cache writes happen on every successful response, even when
                        // no update info is present.
                        SearchCache.saveZhikouling(model.getZhikouling());
                        SearchCache.saveSearchCode(model.getSearchCode());
                        VipCache.setVipPrice(model.getPrice());
                        SearchRuleCache.saveFilters(model.getSearchFilter());
                        if (model.getUpdateInfo() == null) {
                            return;
                        }
                        // An update is offered only when the server version code is greater than
                        // the constant 69; a value of 69 or less does nothing.
                        if (model.getUpdateInfo().getVersionCode() > 69) {
                            // When the update is marked force, the back key cannot close the
                            // dialog. Touches outside never close it, forced or not.
                            updateDialog = new MaterialDialog.Builder(SettingActivity.this)
                                    .title("有更新 v" + model.getUpdateInfo().getVersionName())
                                    .content(model.getUpdateInfo().getUpdateDescription())
                                    .cancelable(!model.getUpdateInfo().isForce())
                                    .canceledOnTouchOutside(false)
                                    .positiveText("更新")
                                    .onPositive((dialog, which) -> NavigationUtils.openWithApp(model.getUpdateInfo().getDownloadUrl(), "未找到可打开应用!"))
                                    .negativeText("下次再说")
                                    .build();
                            updateDialog.show();
                        }
                    }
                });
    }

    /**
     * Every id listed here must also have a case below; an id without a case is ignored silently.
     */
    @OnClick({R.id.fl_check_update, R.id.rl_download, R.id.rl_feedback, R.id.rl_sort, R.id.rl_sort_search, R.id.rl_color, R.id.rl_notification, R.id.rl_auto_play
            , R.id.rl_player_choice , R.id.rl_comment, R.id.rl_rotate, R.id.rl_wifi_warn,R.id.rl_ad, R.id.rl_privacy})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.fl_check_update:
                NavigationUtils.openWithApp("http://home.example", "");
                checkUpdate();
                break;
            // Clicking a row forwards the click to its checkbox. The checkbox toggles and fires
            // the listener set in initData, which persists the new value, so rows and boxes share
            // one path.
            case R.id.rl_wifi_warn:
                cb_wifi_warn.performClick();
                break;
            case R.id.rl_auto_play:
                cb_auto_play.performClick();
                break;
            case R.id.rl_comment:
                cb_comment.performClick();
                break;
            case R.id.rl_rotate:
                cb_rotate.performClick();
                break;
            case R.id.rl_notification:
                cb_snackbar.performClick();
                break;
            case R.id.rl_ad:
                cb_ad.performClick();
                break;
            case R.id.rl_privacy:
                Intent intent = new Intent(this, AgentWebActivity.class);
                intent.putExtra("url", "http://site.example/privacy/policy.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.rl_color:
                // Changing the theme requires login; a logged-out user is sent to login and no
                // dialog opens.
                if (!UserCache.isLoggedIn())
                    NavigationUtils.openLogin(this);
                else {
                    if (themeDialog == null) {
                        themeDialog = new MaterialDialog.Builder(this)
                                .adapter(themeSwitchAdapter, new LinearLayoutManager(this))
                                .canceledOnTouchOutside(false)
                                .build();
                    }
                    themeDialog.show();
                }
                break;
            case R.id.rl_player_choice:
                // The callback first returns true without writing when the same index is picked
                // again. Otherwise it stores the index, moves the selection and updates the label
                // under the row. Because the index is stored, getPlayChoiceLabel shows the same
                // text the next time the screen opens.
                if (playChoiceDialog == null)
                    playChoiceDialog = new MaterialDialog.Builder(this)
                            .title("请选择播放的默认操作")
                            .items("每次询问", "浏览器播放", "原生播放器播放", "第三方播放")
                            .itemsCallbackSingleChoice(PlayerCache.getPlayDefault(), (dialog, view1, which, text) -> {
                                if (PlayerCache.getPlayDefault() == which)
                                    return true;
                                PlayerCache.setPlayDefault(which);
                                dialog.setSelectedIndex(which);
                                tv_play_detail.setText(text);
                                return true;
                            })
                            .build();
                playChoiceDialog.show();
                break;
            // On first use, the adapter is built from the stored home items, and an
            // ItemTouchHelper on the dialog's RecyclerView enables long-press dragging. Later
            // opens reload the adapter from the cache, so a drag left unsaved by Cancel is
            // dropped. Only the positive button saves the adapter's current order.
            case R.id.rl_sort:
                if (homeSortDialog == null) {
                    homeSortAdapter = new HomeItemSortAdapter(HomeCache.getItems());
                    homeSortDialog = new MaterialDialog.Builder(this)
                            .content("长按拖动修改首页数据源顺序")
                            .adapter(homeSortAdapter, new LinearLayoutManager(this))
                            .canceledOnTouchOutside(false)
                            .positiveText("完成")
                            .negativeText("取消")
                            .onPositive((dialog, which) -> {
                                HomeCache.saveItems(homeSortAdapter.getData());
                                MessageHelper.showInfo("操作成功，重启app即可完成修改");
                            })
                            .build();
                    new ItemTouchHelper(homeSortAdapter.touchCallback).attachToRecyclerView(homeSortDialog.getRecyclerView());
                } else homeSortAdapter.setNewData(HomeCache.getItems());
                homeSortDialog.show();
                break;
            // Works like the home sort dialog, but on the stored search rules and their own cache.
            case R.id.rl_sort_search:
                if (searchSortDialog == null) {
                    searchSortAdapter = new SearchItemSortAdapter(SearchRuleCache.getSearchRules());
                    searchSortDialog = new MaterialDialog.Builder(this)
                            .content("长按拖动修改搜索源顺序")
                            .adapter(searchSortAdapter, new LinearLayoutManager(this))
                            .canceledOnTouchOutside(false)
                            .positiveText("完成")
                            .negativeText("取消")
                            .onPositive((dialog, which) -> {
                                SearchRuleCache.saveSearchRules(searchSortAdapter.getData());
                                MessageHelper.showInfo("修改完成!");
                            })
                            .build();
                    new ItemTouchHelper(searchSortAdapter.touchCallback).attachToRecyclerView(searchSortDialog.getRecyclerView());
                } else searchSortAdapter.setNewData(SearchRuleCache.getSearchRules());
                searchSortDialog.show();
                break;
            // Glide requires clearDiskCache to run off the main thread, so the work runs in
            // doOnNext on an IO thread. The new size is then read and shown on the main thread.
            case R.id.rl_download:
                Observable.just(1)
                        .doOnNext( i -> {
                            Glide.get(Utils.getApp()).clearDiskCache();
                            FileHelper.deleteFile(Utils.getStoragePath()+"/com_qq_e_download");
                        })
                        .subscribeOn(Schedulers.io())
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiErrorObserver<Integer>() {
                            @Override
                            public void onNext(Integer s) {
                                // The view may be null if the activity is torn down before the
                                // background work ends.
                                if (tv_cache == null) return;
                                MessageHelper.showInfo("清理成功!");
                                tv_cache.setText(CacheSizeHelper.getInstance().getCacheSize());
                            }
                        });
                break;
            case R.id.rl_feedback:
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The address is
                // set as recipient through the URI and also as CC. Any exception while starting
                // the chooser becomes an error message rather than a crash.
                String address = "feedback@mail.example";
                try {
                    Uri uri = Uri.parse("mailto:" + address);
                    String[] email = {address};
                    Intent intent2 = new Intent(Intent.ACTION_SENDTO, uri);
                    intent2.putExtra(Intent.EXTRA_CC, email); // 抄送人
                    intent2.putExtra(Intent.EXTRA_SUBJECT, "日剧天堂问题反馈 v2.4.8"); // 主题
                    intent2.putExtra(Intent.EXTRA_TEXT, "请在这里详细描述您遇到的问题，帮助我更快速的解决它"); // 正文
                    startActivity(Intent.createChooser(intent2, "请选择邮件类应用"));
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageHelper.showError("请先安装邮件客户端");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps any open dialog window from outliving the
        // activity.
        DialogUtils.dismiss(snackbarDialog, themeDialog, playChoiceDialog, infoDialog, updateDialog, homeSortDialog, searchSortDialog);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_settings;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        // Turns on the toolbar's up arrow; the next line makes it close the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> finish());

        tv_version.setText("当前版本 v2.4.8");

        // Loads AppConfigCache before the checkboxes below read from it.
        AppConfigCache.load();

        // get cache
        Observable.just("")
                .map( o -> CacheSizeHelper.getInstance().getCacheSize())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        if (tv_cache == null) return;
                        tv_cache.setText(s);
                    }
                });

        // wifi warn
        cb_wifi_warn.setChecked(WifiWarnCache.isWifiWarn());
        // Each checkbox is set from its cache before its listener is attached, so setting the
        // starting value writes nothing back.
        cb_wifi_warn.setOnCheckedChangeListener((buttonView, isChecked) -> WifiWarnCache.setWifiWarn(isChecked));

        // auto play
        cb_auto_play.setChecked(PlayerCache.isAutoPlay());
        // Turning auto play off shows a warning that playback progress won't be saved; turning it
        // on is silent.
        cb_auto_play.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PlayerCache.setAutoPlay(isChecked);
            if (!isChecked) {
                MessageHelper.showWarning("关闭后将无法保存视频播放进度");
            }
        });

        // snackbar
        cb_snackbar.setChecked(AppConfigCache.isSnackbarFix());
        // When checked, a one-time-built confirmation dialog is shown. The new value is written at
        // once either way, and the dialog's positive button writes true again and shows a
        // confirmation.
        cb_snackbar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (snackbarDialog == null) {
                    snackbarDialog = new MaterialDialog.Builder(this)
                            .title("提醒")
                            .content(R.string.dialog_notification_content)
                            .positiveText(R.string.dialog_confirm)
                            .canceledOnTouchOutside(false)
                            .onPositive((dialog, which) -> {
                                AppConfigCache.setSnackbarFix(true);
                                MessageHelper.showInfo(getString(R.string.snackbar_enabled));
                            })
                            .build();
                }
                snackbarDialog.show();
            }
            AppConfigCache.setSnackbarFix(isChecked);
        });

        // comment
        cb_comment.setChecked(AppConfigCache.isShowComment());
        cb_comment.setOnCheckedChangeListener((buttonView, isChecked) -> AppConfigCache.setShowComment(isChecked));

        // rotate
        cb_rotate.setChecked(PlayerCache.isRotate());
        cb_rotate.setOnCheckedChangeListener((buttonView, isChecked) -> PlayerCache.setRotate(isChecked));

        // ad
        cb_ad.setChecked(AppConfigCache.getShowAd() != 0);
        cb_ad.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                // Trace for a logged-out user: checking the box opens login, and setChecked(false)
                // fires this listener again with false, which stores 0. The stored value stays
                // off.
                if (!UserCache.isLoggedIn()){
                    NavigationUtils.openLogin(this);
                    cb_ad.setChecked(false);
                }else {
                    if (adDialog==null){
                        adDialog = new MaterialDialog.Builder(this)
                                .content("微博的广告收入可以让软件越来越好，是否关闭应用内所有广告并保留应用首次打开的开屏广告，为软件出一份力！")
                                .positiveText("好的")
                                .onPositive((dialog, which) -> AppConfigCache.setShowAd(2))
                                .negativeText("残忍决绝")
                                .onNegative((dialog, which) -> AppConfigCache.setShowAd(1))
                                .build();
                    }
                    adDialog.show();
                }
            }
            else AppConfigCache.setShowAd(0);
        });

        // color
        tv_color.setText(ThemeCache.getThemeName());

        themes.add(new Theme(R.color.colorTheme, "默认蓝", R.style.AppTheme_Default));
        themes.add(new Theme(R.color.colorThemePink, "哔哩粉", R.style.AppTheme_Pink));
        themes.add(new Theme(R.color.colorThemeGreen, "酷安绿", R.style.AppTheme_Green));
        themes.add(new Theme(R.color.colorThemeRed, "姨妈红", R.style.AppTheme_Red));
        themes.add(new Theme(R.color.colorThemeCyan, "水鸭青", R.style.AppTheme_Cyan));
        themes.add(new Theme(R.color.colorThemeIto, "伊藤诚", R.style.AppTheme_Ito));
        themes.add(new Theme(R.color.colorThemePurple, "基佬紫", R.style.AppTheme_Purple));
        themes.add(new Theme(R.color.colorThemeBrown, "古铜棕", R.style.AppTheme_Brown));
        themes.add(new Theme(R.color.colorThemeGray, "低调灰", R.style.AppTheme_Gray));
        themes.add(new Theme(R.color.colorThemeBlack, "炫酷黑", R.style.AppTheme_Black));

        themeSwitchAdapter = new ThemeSwitchAdapter(themes);
        // The clicked position is saved as the theme index. switchTheme updates this screen, and
        // the event tagged SWITCH_THEME notifies other subscribers. themeDialog is known to be
        // non-null here because item clicks come from inside it.
        themeSwitchAdapter.setOnItemClickListener((adapter, view, position) -> {

            final Theme themeModel = (Theme) adapter.getItem(position);

            ThemeCache.setTheme(position);

            switchTheme(themeModel);

            EventBus.getDefault().post(themeModel, "SWITCH_THEME");
            themeDialog.dismiss();
            themeSwitchAdapter.setSelectedIndex(position);
        });

        // play choice
        tv_play_detail.setText(getPlayChoiceLabel());

        // On devices the QMUI helper flags, the snackbar setting row is hidden. Its checkbox still
        // holds the stored value.
        boolean flag = com.qmuiteam.qmui.util.QMUIDeviceHelper.isMIUI();
        if (flag) {
            rl_nackbar.setVisibility(View.GONE);
        }

        // logo
        logoSwitchAdapter = new LogoSwitchAdapter();
        // Picking the current logo returns early, so nothing is toggled or saved.
        logoSwitchAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (position == LogoCache.getLogo()) {
                return;
            }

            PackageManager pm = Utils.getApp().getPackageManager();

            // Positions 0 and 1 each enable one of two launcher components and disable the other,
            // so the app shows one launcher entry. DONT_KILL_APP keeps the running process alive,
            // and the launcher may take time to reflect the change. Other positions leave the
            // components as they are.
            switch (position) {
                case 0:
                    pm.setComponentEnabledSetting(new ComponentName(Utils.getApp(), "con.video.riju.ati.sp1"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(new ComponentName(Utils.getApp(), "con.video.riju.ati.sp2"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    break;
                case 1:
                    pm.setComponentEnabledSetting(new ComponentName(Utils.getApp(), "con.video.riju.ati.sp1"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(new ComponentName(Utils.getApp(), "con.video.riju.ati.sp2"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    break;
            }

            LogoCache.saveLogo(position);
            logoSwitchAdapter.setSelectedIndex(position);

            Toast.makeText(this, "已切换, 等待片刻后生效。若长时间未生效, 请尝试重启手机!", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }


}
