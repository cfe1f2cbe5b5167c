/*
 * Shows a weekly schedule as seven fixed tabs linked to a ViewPager, with one WeekUpdateFragment
 * per inner list returned by the schedule API. initData styles the toolbar and tabs, reads the
 * saved source from HomeCache into dataSource, then calls getData, which fetches on an IO thread
 * and delivers on the main thread. The first successful response builds the fragments and adapter
 * and jumps to today's tab; later responses, from pull-to-refresh or a source change, push new
 * data into the existing fragments by index. The options menu opens a single-choice dialog that
 * sets dataSource, saves it to HomeCache and refetches.
 */
package info.quanovan.funemo.core.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.model.api.pay.HomeApi;
import info.quanovan.funemo.core.model.entity.WeekUpdate;
import info.quanovan.funemo.core.ui.adapter.FragmentTabAdapter;
import info.quanovan.funemo.core.ui.fragment.WeekUpdateFragment;
import info.quanovan.funemo.core.ui.view.VpSwipeRefreshLayout;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.HomeCache;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.ad.AdManager;
import info.quanovan.funemo.util.CsjAdHelper;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.GdtAdHelper;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.NetworkUtils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScheduleActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolBar;
  @BindView(R.id.tab_segment)
  QMUITabSegment mTabSegment;
  @BindView(R.id.view_page)
  ViewPager mViewPage;
  @BindView(R.id.refresh_layout)
  VpSwipeRefreshLayout refreshLayout;
  /**
   * Stays empty until the first successful response; its order matches the order of the inner
   * lists, so fragment i always shows list i.
   */
  List<WeekUpdateFragment> fragments = new ArrayList<>();
  FragmentTabAdapter adapter;
  /**
   * One less than DateUtils.getDayOfWeek for today, used as the tab and page selected after the
   * first load.
   */
  private int currentIndex = DateUtils.getDayOfWeek(new Date()) - 1;

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {
  }

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_schedule;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    refreshLayout.setColorSchemeResources(ThemeCache.getColors());

    setSupportActionBar(mToolBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolBar.setNavigationOnClickListener(v -> finish());

    mTabSegment.setDefaultNormalColor(IconPool.getColor(R.color.white_a75));
    mTabSegment.setDefaultSelectedColor(IconPool.getColor(R.color.white));
    mTabSegment.setMode(QMUITabSegment.MODE_FIXED);

    // 与 ViewPager 关联
    mTabSegment.setupWithViewPager(mViewPage, false);
    // Passing false above means the labels come from these seven addTab calls rather than from the
    // adapter.
    mTabSegment.addTab(new QMUITabSegment.Tab("一"));
    mTabSegment.addTab(new QMUITabSegment.Tab("二"));
    mTabSegment.addTab(new QMUITabSegment.Tab("三"));
    mTabSegment.addTab(new QMUITabSegment.Tab("四"));
    mTabSegment.addTab(new QMUITabSegment.Tab("五"));
    mTabSegment.addTab(new QMUITabSegment.Tab("六"));
    mTabSegment.addTab(new QMUITabSegment.Tab("日"));

    // Without this call the tabs added above are not shown.
    mTabSegment.notifyDataChanged();
    refreshLayout.setOnRefreshListener(() -> getData());

    // Read before the first fetch so the toast and the dialog's checked item match the stored
    // source.
    dataSource = HomeCache.getScheduleType();
    // This string is the one the dialog stores for its first item, so that source is announced as
    // the default.
    if ("嘀哩".equals(dataSource)) {
      MessageHelper.showInfo("当前为默认源, 点击右上角按钮切换");
    } else {
      MessageHelper.showInfo("当前为" + dataSource + "源, 点击右上角按钮切换");
    }
    getData();
    if (!UserCache.isVip()) {
      // Interstitial ads are only requested for users who are not VIP.
      GdtAdHelper.loadInterstitial(this, "YOUR_GDT_BANNER_POS_ID", new GdtAdHelper.AdCallback() {
        // true: the click was handled here by showing an interstitial
        @Override
        public boolean onFail() {
          if (NetworkUtils.isNetworkAvailable()) {
            return false;
          }
          CsjAdHelper.showFullScreenVideo(ScheduleActivity.this, null);
          return true;
        }
      });
    }
  }

  /**
   * Shows the spinner, then requests the schedule for the type currently held in HomeCache, not
   * the dataSource field.
   */
  private void getData() {
    refreshLayout.setRefreshing(true);
    // Each attempt times out after two seconds and is resubmitted through RetryHandler;
    // bindToLifecycle ends the subscription with the activity.
    Utils.getRepositoryManager().obtainRetrofitService(HomeApi.class)
        .schedule(HomeCache.getScheduleType())
        .timeout(2L, TimeUnit.SECONDS)
        .retryWhen(new RetryHandler(1, 500,
            TimeUnit.MILLISECONDS))
        .subscribeOn(Schedulers.io())
        .compose(RxLifecycleUtils.bindToLifecycle(ScheduleActivity.this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiErrorObserver<List<List<WeekUpdate>>>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // The views are nulled when the bindings are cleared, so a late result returns here
            // instead of touching them.
            if (refreshLayout == null) {
              return;
            }
            refreshLayout.setRefreshing(false);
          }

          @Override
          public void onNext(List<List<WeekUpdate>> lists) {
            if (refreshLayout == null) {
              return;
            }
            refreshLayout.setRefreshing(false);
            // First load: one fragment per inner list, then the adapter is attached and today's
            // index is selected; currentIndex must be below the number of lists.
            if (StringUtils.isEmpty(fragments)) {
              for (int i = 0; i < lists.size(); i++) {
                fragments.add(WeekUpdateFragment.newInstance(lists.get(i)));
              }
              adapter = new FragmentTabAdapter<>(getSupportFragmentManager(), fragments);
              mViewPage.setAdapter(adapter);
              mTabSegment.selectTab(currentIndex);
              mViewPage.setCurrentItem(currentIndex);
            } else {
              // Reuses the fragments by position, so the response must not hold more lists than
              // the first one did, or get(i) throws IndexOutOfBoundsException.
              for (int i = 0; i < lists.size(); i++) {
                fragments.get(i).setData(lists.get(i));
              }
            }
          }
        });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.schedule, menu);
    return super.onCreateOptionsMenu(menu);
  }

  private String dataSource;
  MaterialDialog materialDialog;

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.info) {
      String dataSource = this.dataSource;
      int selectionIndex = 0;
      // Maps the stored source to the dialog row: the first string gives 0, the second gives 1,
      // and any other value keeps 0.
      switch (dataSource) {
        case "嘀哩":
          selectionIndex = 0;
          break;
        case "樱花":
          selectionIndex = 1;
          break;
        default:
          break;
      }
      // The dialog is built once and kept; later openings only move its checked row to match the
      // current source.
      if (materialDialog == null) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("切换时间表数据源");
        builder.items("默认", "樱花");
        builder.itemsCallbackSingleChoice(selectionIndex, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            switch (which) {
              case 0:
                ScheduleActivity.this.dataSource = "嘀哩";
                break;
              case 1:
                ScheduleActivity.this.dataSource = "樱花";
                break;
              default:
                break;
            }
            // 用户选择了数据源后, 自动更新并保存默认源
            HomeCache.saveScheduleType(ScheduleActivity.this.dataSource);
            // getData reads the type from HomeCache, so the save above must come first or the
            // previous source would be fetched again.
            getData();
            return false;
          }
        });
        materialDialog = builder.build();
      } else {
        materialDialog.setSelectedIndex(selectionIndex);
      }
      materialDialog.show();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases ad resources and dismisses the kept dialog so it does not outlive the activity.
    AdManager.destroy();
    DialogUtils.dismiss(materialDialog);
  }
}
