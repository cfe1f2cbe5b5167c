/*
 * Shows a three-column grid of images fetched through ImageService, either the default feed or the
 * results of a keyword search, with swipe-to-refresh and paged loading. initData wires the adapter
 * and listeners, and loadImages, search and loadMoreImages each run the same Rx chain: insert an
 * ad entry, a 5-second timeout, a retry, work on the io scheduler, lifecycle binding and delivery
 * on the main thread. The keyword field is shared state: once search sets it, refreshes rerun the
 * search and load-more pages through it. Tapping an image asks for storage permission before
 * opening PreviewImageFragment.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.model.entity.AdEntity;
import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.mvp.model.url.service.ImageService;
import info.quanovan.funemo.mvp.ui.adapter.ImageAdapter;
import info.quanovan.funemo.mvp.ui.base.BaseFragment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.CustomRecyclerView;
import info.quanovan.funemo.util.SettingsUtils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.config.ConfigUtils;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {

  public static int pageSize = 10;

  ImageAdapter adapter;
  private String keyword;

  /**
   * Filled by HomeFragment_ViewBinding, and set back to null when it unbinds, which is why the
   * async callbacks check refreshLayout before using it.
   */
  @BindView(R.id.recyclerView) CustomRecyclerView recyclerView;
  @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;

  RxPermissions rxPermissions;
  MaterialDialog permissionDialog;
  Permission lastPermission;
  private File saveDir;
  Random random = new Random();
  /**
   * Read once when the fragment is constructed, so a later change to the ad setting is not seen by
   * this instance.
   */
  boolean showAd = !ConfigUtils.isRemoveAd();

  boolean previewPending = false;

  @Override
  public void setupFragmentComponent(@NonNull AppComponent appComponent) {}

  @Override
  public void loadInitialData() {
    loadImages();
  }

  @Override
  public View initView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, null);
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

    adapter = new ImageAdapter(null);
    // The span lookup lets an ad row span the grid while images keep one column each.
    adapter.setSpanSizeLookup(this::getSpanSize);

    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
    adapter.setOnItemClickListener(this::onItemClick);

    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(this::onRefresh);
  }

  /**
   * Returns 1 of the 3 spans for item type 0 (images) and all 3 spans for any other type, such as
   * the inserted AdEntity.
   */
  private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
    return ((MultiItemEntity) adapter.getItem(position)).getItemType() == 0 ? 1 : 3;
  }

  private void onLoadMore() {
    loadMoreImages();
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Only type-0 rows are images; ad rows ignore taps, and the null check covers a position with
    // no item.
    int viewType = HomeFragment.this.adapter.getItemViewType(position);
    if (viewType != 0) {
      return;
    }

    ImageEntity imageEntity = (ImageEntity) HomeFragment.this.adapter.getItem(position);
    if (imageEntity == null) {
      return;
    }

    previewImage(imageEntity);
  }

  private void onRefresh() {
    loadImages();
  }

  /**
   * When a keyword is set, it delegates to search so that pull-to-refresh reloads the search
   * results rather than the default feed.
   */
  private void loadImages() {
    if (StringUtils.isNotEmpty(keyword)) {
      search(keyword);
      return;
    }

    refreshLayout.setRefreshing(true);

    Utils.getRepositoryManager().obtainRetrofitService(ImageService.class)
        .getImages()
        .map(HomeFragment::insertAdItemIfFree)
        .timeout(5, TimeUnit.SECONDS)
        .retryWhen(new RetryHandler(1, 200, TimeUnit.MILLISECONDS))
        .subscribeOn(Schedulers.io())
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiErrorObserver() {
          @Override
          public void onNext(Object data) {
            setImages((List<MultiItemEntity>) data);
          }

          public void setImages(List<MultiItemEntity> images) {
            // The response can arrive after the view is unbound; the null refreshLayout then means
            // the views are gone, so nothing is updated.
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(false);
            // setNewData replaces the whole list, dropping any pages appended by load-more.
            adapter.setNewData(images);
            if (images.size() == 0) {
              MessageHelper.showInfo("什么都没有, 刷新看看吧!");
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(false);
          }
        });
  }

  /**
   * Copies the list and, unless ads are removed, inserts one AdEntity at index 40, only when there
   * are more than 40 items. For example, 45 images become 46 entries with the ad at index 40,
   * while exactly 40 images stay unchanged.
   */
  private static List insertAdItemIfFree(List images) throws Exception {
    List result = new ArrayList<>();
    result.addAll(images);

    if (!ConfigUtils.isRemoveAd() && result.size() > 40) {
      result.add(40, new AdEntity());
    }

    return result;
  }

  /**
   * Without a keyword it requests getImages again. With a keyword it passes countImages() as the
   * offset, so the next search page starts after the images already shown.
   */
  private void loadMoreImages() {
    (StringUtils.isEmpty(keyword) ?
        Utils.getRepositoryManager().obtainRetrofitService(ImageService.class).getImages()
        : Utils.getRepositoryManager().obtainRetrofitService(ImageService.class)
            .searchImages(keyword, countImages()))
        .map(HomeFragment::insertAdItemIfFree)
        .timeout(5, TimeUnit.SECONDS)
        .retryWhen(new RetryHandler(1, 200, TimeUnit.MILLISECONDS))
        .subscribeOn(Schedulers.io())
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiErrorObserver() {
          @Override
          public void onNext(Object data) {
            appendImages((List<MultiItemEntity>) data);
          }

          public void appendImages(List<MultiItemEntity> data) {
            adapter.addData(data);
            // The size counts the inserted ad. A 50-image page becomes 51 entries with its ad and
            // keeps paging, while any list under 51 stops further load-more calls.
            if (data.size() < 51) {
              adapter.loadMoreEnd();
            } else {
              adapter.loadMoreComplete();
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            adapter.loadMoreFail();
          }
        });
  }

  /**
   * Counts only ImageEntity rows, so ads are not counted in the search offset. For example, 50
   * images plus 1 ad gives 50.
   */
  private int countImages() {
    int count = 0;
    for (Object item : adapter.getData()) {
      if (item instanceof ImageEntity) count++;
    }
    return count;
  }

  /**
   * Unlike insertAdItemIfFree, this ignores the ad-free setting, so any list it is applied to
   * always gets an ad after 40 items.
   */
  private static List insertAdItem(List images) throws Exception {
    List result = new ArrayList<>();
    result.addAll(images);

    if (result.size() > 40) {
      result.add(40, new AdEntity());
    }

    return result;
  }

  /**
   * RxPermissions is created lazily on first tap and reused. requestEachCombined emits a single
   * combined Permission result for the request.
   */
  private void previewImage(ImageEntity imageEntity) {

    if (rxPermissions == null) {
      rxPermissions = new RxPermissions(getActivity());
    }

    rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe((permission -> onPermissionResult(imageEntity, permission)));
  }

  private void onPermissionResult(ImageEntity imageEntity, Permission permission)
      throws Exception {
    // Stored so the dialog's positive button can check whether the system will still show a
    // permission prompt.
    lastPermission = permission;
    if (permission.granted) {
      previewPending = true;
      ensureSaveDir();
      PreviewImageFragment.newInstance(imageEntity).start(getActivity());
    } else {
      // The dialog is built once and reused. Because it is not cancelable, it can be dismissed
      // only through one of its two buttons.
      if (permissionDialog == null) {
        permissionDialog = new MaterialDialog.Builder(getContext())
            .title("提示")
            .content("请先授予应用设备存储权限!")
            .positiveText("确定")
            .onPositive((dialog1, which) -> onPermissionDialogAction(imageEntity, dialog1, which))
            .negativeText("关闭")
            .onNegative(this::onCloseDialog)
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .build();
      }
      if (!permissionDialog.isShowing()) {
        permissionDialog.show();
      }
    }
  }

  private void onPermissionDialogAction(ImageEntity imageEntity, MaterialDialog dialog, DialogAction which) {
    // If a rationale can still be shown, the user has not permanently denied the permission, so it
    // is requested again. Otherwise the system will not prompt, and the app settings screen is
    // opened instead.
    if (lastPermission.shouldShowRequestPermissionRationale) {
      previewImage(imageEntity);
    } else {
      SettingsUtils.openAppSettings(getActivity());
    }
  }

  private void onCloseDialog(MaterialDialog dialog, DialogAction which) {
    previewPending = true;
  }

  /**
   * The directory is resolved only on the first granted preview and cached in saveDir afterwards.
   */
  private void ensureSaveDir() {
    if (saveDir != null) return;
    saveDir = new File(ApiConstants.SAVE_DIR);
    if (!saveDir.exists()) {
      saveDir.mkdirs();
    }
  }


  public void search(String keyword) {
    // Storing the keyword makes later refreshes and load-more calls follow this search.
    this.keyword = keyword;
    refreshLayout.setRefreshing(true);

    Utils.getRepositoryManager().obtainRetrofitService(ImageService.class)
        .searchImages(keyword, 0)
        .map(HomeFragment::insertAdItemIfFree)
        .timeout(5, TimeUnit.SECONDS)
        .retryWhen(new RetryHandler(1, 200, TimeUnit.MILLISECONDS))
        .subscribeOn(Schedulers.io())
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiErrorObserver() {
          @Override
          public void onNext(Object data) {
            showSearchResult((List<MultiItemEntity>) data);
          }

          public void showSearchResult(List<MultiItemEntity> images) {
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(false);
            adapter.setNewData(images);
            // Results under 51 entries, counting any inserted ad, end paging at once. Otherwise
            // the load-more state is left as it was.
            if (images.size() < 51) {
              adapter.loadMoreEnd();
            }
            if (images.size() == 0) {
              MessageHelper.showInfo("什么找到 " + keyword + " 相关表情!");
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(false);
          }
        });
  }

  private static List insertAdItemIfMany(List images) throws Exception {
    List result = new ArrayList<>();
    result.addAll(images);

    if (result.size() > 40) {
      result.add(40, new AdEntity());
    }

    return result;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
