/*
 * Shows a three-column grid of anime items for a titled listing, with pull-to-refresh and
 * load-more paging both handed to the injected presenter. Dagger injection in
 * setupActivityComponent has to run before initData, since initData uses the adapter and the
 * presenter. The views come from binding against the layout that initView returns. The presenter
 * drives the spinner through showLoading and hideLoading, which toggle the refresh layout. Tapping
 * a cell opens the detail screen with that item's title and link.
 */
package info.quanovan.funemo.core.ui.activity.yinhua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.presenter.AnimeMorePresenter;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.di.module.AnimeModule;
import info.quanovan.funemo.mvp.contract.ContextView;
import info.quanovan.funemo.di.component.DaggerAnimeMoreComponent;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.NavigationUtils;

import javax.inject.Inject;

/**
 * 发现更多
 */

public class AnimeMoreActivity extends BaseActivity<AnimeMorePresenter> implements ContextView {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @Inject
    AnimeListAdapter animeListAdapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // AnimeModule gets this activity as its view, so the presenter built by this component
        // reports back through this class's ContextView methods.
        DaggerAnimeMoreComponent.builder()
                .animeModule(new AnimeModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void showMessage(@NonNull String s) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);

    }


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_anime_more;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout.setColorSchemeResources(ThemeCache.getColors());
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> finish());
        // The title comes from the "title" string extra of the launching intent; if that extra is
        // absent, getStringExtra yields null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        animeListAdapter.setEnableLoadMore(true);
        // Scrolling to the end of recyclerView asks the presenter for the next page.
        animeListAdapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), recyclerView);
        recyclerView.setAdapter(animeListAdapter);
        // The first page is requested directly here, because the refresh listener below only
        // reacts to later pull gestures.
        mPresenter.refresh();
        refreshLayout.setOnRefreshListener(() -> mPresenter.refresh());
        animeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            AnimeItem item = animeListAdapter.getItem(position);
            // getItem returns null for a position outside the current data, so such a click does
            // nothing.
            if (null == item) {
                return;
            }
            NavigationUtils.openDetail(this,item.getTitle(),item.getLink());
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
