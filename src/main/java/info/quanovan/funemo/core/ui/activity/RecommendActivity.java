/*
 * Shows a pull-to-refresh list of recommended anime categories. initData sets the refresh colors,
 * the toolbar and a RecyclerView with an empty adapter, then calls getData on every swipe and once
 * right away. getData turns the spinner on and asks RecommendApi for a List<AnimeCategory> on an
 * IO thread, with the request tied to the activity lifecycle. On the main thread it then either
 * stops the spinner and replaces the adapter data, or only stops the spinner on error.
 */
package info.quanovan.funemo.core.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.pay.RecommendApi;
import info.quanovan.funemo.core.model.entity.AnimeCategory;
import info.quanovan.funemo.core.ui.adapter.RecommendPlateAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.ThemeCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RecommendActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    RecommendPlateAdapter plateAdapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recommend_anime;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout.setColorSchemeResources(ThemeCache.getColors());
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(view -> finish());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView's own size is declared independent of its item count, so data changes
        // do not trigger a relayout of the list container.
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with null data and is filled only when the first response arrives.
        plateAdapter = new RecommendPlateAdapter(null);
        mRecyclerView.setAdapter(plateAdapter);

        refreshLayout.setOnRefreshListener(() -> getData());
        getData();
    }

    private void getData() {
        // The spinner is switched on here and not by the layout, so the first call from initData
        // shows it too.
        refreshLayout.setRefreshing(true);
        Utils.getRepositoryManager().obtainRetrofitService(RecommendApi.class)
                .recommend()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<AnimeCategory>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, and then only the spinner
                        // is reset; the list keeps whatever data it already had.
                        super.onError(e);
                        // The view fields are nulled when the bindings are cleared, so a late
                        // callback would have nothing to update and returns early.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<AnimeCategory> animeCategories) {
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Replaces the whole list with the new categories instead of appending, so
                        // repeated refreshes never duplicate rows.
                        plateAdapter.setNewData(animeCategories);
                    }
                });
    }

}
