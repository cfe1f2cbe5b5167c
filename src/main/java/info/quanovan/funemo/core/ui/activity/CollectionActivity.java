/*
 * Shows a list of saved anime entries, either play history or another list chosen by the "type"
 * intent extra, and lets the user refresh, page, open or delete them. Dagger fills the adapter,
 * loading dialog and presenter through setupActivityComponent. initData then wires the toolbar,
 * list, swipe refresh and click handlers and starts the first load. The presenter drives the
 * screen through the DetailView methods, and the same type value decides both the title and what a
 * tapped entry opens.
 */
package info.quanovan.funemo.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.model.entity.AnimeHistory;
import info.quanovan.funemo.core.presenter.CollectionPresenter;
import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.di.component.DaggerCollectionComponent;
import info.quanovan.funemo.di.module.CollectionModule;
import info.quanovan.funemo.mvp.contract.DetailView;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.cache.ThemeCache;

import javax.inject.Inject;

public class CollectionActivity extends BaseActivity<CollectionPresenter> implements DetailView {

    /**
     * Compared with the "type" extra; any other value, including a missing one, is treated as the
     * non-history list.
     */
    public static String HISTORY_TYPE = "HISTORY";

    @Inject CollectionAdapter adapter;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @Inject LoadingDialog loadingDialog;

    /**
     * Read once in initData; it is null when the launching intent has no "type" extra, which
     * selects the detail-page branch on tap.
     */
    String type;
    @Override public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_collection;
    }

    @Override protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // finished activity.
        DialogUtils.dismiss(loadingDialog);
        super.onDestroy();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The CollectionModule receives this activity as its view; the @Inject fields stay null
        // until inject runs, so this must happen before initData touches the adapter.
        DaggerCollectionComponent.builder()
                .collectionModule(new CollectionModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override public void handleIntent(@NonNull Intent intent) {

    }

    @Override public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override public void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override public void hideLoadingDialog() {
        loadingDialog.hide();
    }

    @Override public void showLoading() {

        refreshLayout.setRefreshing(true);
    }

    @Override public void showMessage(@NonNull String message) {

    }

    @Override public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {

        refreshLayout.setColorSchemeResources(ThemeCache.getColors());
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> finish());
        type = getIntent().getStringExtra("type");
        if (HISTORY_TYPE.equals(type)) {
            setTitle("播放记录");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEnableLoadMore(true);
        // Passing recyclerView lets the adapter notice when the list reaches its end and ask the
        // presenter for the next page.
        adapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), recyclerView);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);
        // Triggers the first load directly; the listener set next only handles later swipe
        // gestures.
        mPresenter.refresh();
        refreshLayout.setOnRefreshListener(() -> mPresenter.refresh());
        // position1 indexes the adapter's current items; the lambda's own adapter parameter hides
        // the field by name, so this.adapter is used to read the row.
        adapter.setOnItemChildClickListener((adapter, view, position1) -> {
            switch (view.getId()) {
                case R.id.delete:
                    mPresenter.removeItem(position1);
                    break;
                case R.id.content:
                    AnimeHistory o = this.adapter.getItem(position1);
                    // getItem returns null for a position outside the current item list, in which
                    // case nothing is opened.
                    if (o == null) return;
                    if (HISTORY_TYPE.equals(type)) {
                        // History entries resume playback at the stored latest play URL instead of
                        // opening the detail page.
                        NavigationUtils.playAnime(this, o.getTitle(), o.getCover(), o.getUrl(), o.getLatestPlayUrl());
                    } else {
                        NavigationUtils.openDetail(this, o.getTitle(), o.getUrl());
                    }
                    break;
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override public boolean onItemChildLongClick(final BaseQuickAdapter adapter1, View view, int position) {
                MessageHelper toast = MessageHelper.getInstance();
                toast.setMessage("左滑即可删除");
                toast.show();
                // Returning true consumes the child long click after the swipe-to-delete hint is
                // shown.
                return true;
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, int position) {
                MessageHelper toast = MessageHelper.getInstance();
                toast.setMessage("左滑即可删除");
                toast.show();
                // Returns false, so the long click on the whole row is not reported as consumed.
                return false;
            }
        });
    }


    @Override public void showFavoriteAdded() {

    }

    @Override public void showFavoriteRemoved() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
