/*
 * Shows images similar to the one whose id came in the launching intent, in a three-column
 * staggered grid with pull-to-refresh. loadSimilarImages is the single loading path: initData, a
 * refresh gesture and onNewIntent all call it, and it reads the id from getIntent each time.
 * Results are fetched through the Retrofit ImageService on the io scheduler, turned into a list of
 * MultiItemEntity with an ad entry inserted, and handed to the adapter on the main thread. Tapping
 * an image item opens it in a preview fragment.
 */
package info.quanovan.funemo.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.model.entity.AdEntity;
import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.model.url.service.ImageService;
import info.quanovan.funemo.mvp.ui.adapter.ImageAdapter;
import info.quanovan.funemo.mvp.ui.fragment.PreviewImageFragment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.CustomRecyclerView;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SimilarImageActivity extends BaseActivity {
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_similar;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    CustomRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @Override
    public void setupActivityComponent(@NonNull AppComponent component) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Starts with null data; the first load fills it through setNewData.
        imageAdapter = new ImageAdapter(null);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setAdapter(imageAdapter);
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        loadSimilarImages();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    ImageAdapter imageAdapter;

    /**
     * Only view type 0, the image item, reacts to a tap; any other type falls through without
     * action.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (imageAdapter.getItemViewType(position)) {
            case 0: // image item
                ImageEntity imageEntity = (ImageEntity) imageAdapter.getItem(position);
                // A null item means there is nothing to preview, so the tap is ignored.
                if (null == imageEntity) {
                    return;
                }
                PreviewImageFragment previewImageFragment = PreviewImageFragment.newInstance(imageEntity);
                previewImageFragment.show(this);
                break;
        }
    }

    private void onRefresh() {
        loadSimilarImages();
    }

    /**
     * setIntent must come before loading so that getIntent supplies the new id; otherwise the
     * previous image's results would be fetched again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadSimilarImages();
    }

    /**
     * Turns the spinner on for every load, whether it was started by a gesture or by code; both
     * observer callbacks turn it off.
     */
    private void loadSimilarImages() {
        refreshLayout.setRefreshing(true);
        Utils
                .getRepositoryManager()
                .obtainRetrofitService(ImageService.class)
                .getSimilarImages(getIntent().getIntExtra("id", 1))
                .map(imageEntityList -> {
                    List<MultiItemEntity> list = new ArrayList<>();
                    list.addAll(imageEntityList);
                    // An ad entry is inserted at index 40 only when more than 40 items came back.
                    // With 50 images the list becomes 51 items with the ad at position 40, while
                    // exactly 40 images get no ad.
                    if (list.size() > 40) {
                        list.add(40, new AdEntity());
                    }
                    return list;
                })
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 200, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        showImages((List<MultiItemEntity>) o);
                    }

                    public void showImages(List<MultiItemEntity> imageEntityList) {
                        // The views are null after unbind, so a result that arrives late is
                        // dropped.
                        if (null == refreshLayout) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        imageAdapter.setNewData(imageEntityList);
                        // An empty list still replaces the adapter data, clearing old results,
                        // before the hint is shown.
                        if (imageEntityList.size() == 0) {
                            MessageHelper.showInfo("什么都没有, 刷新看看吧!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null == refreshLayout) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}
