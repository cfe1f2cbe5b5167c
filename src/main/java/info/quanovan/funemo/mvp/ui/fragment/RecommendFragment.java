/*
 * Lists recommended search words in a swipe-to-refresh list with paging, and tapping a word opens
 * SearchActivity with it as "searchKey". loadData fetches the first page at offset 0 and replaces
 * the list. loadMoreData uses the number of items already shown as the next offset and appends.
 * Both calls have a 5-second timeout, use RetryHandler(1, 200ms) and are bound to this fragment's
 * lifecycle. A page shorter than 10 items is treated as the last one.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.model.url.service.ImageService;
import info.quanovan.funemo.mvp.model.entity.RecommendEntity;
import info.quanovan.funemo.core.ui.activity.SearchActivity;
import info.quanovan.funemo.mvp.ui.adapter.RecommendAdapter;
import info.quanovan.funemo.mvp.ui.base.BaseFragment;
import info.quanovan.funemo.util.CustomRecyclerView;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    CustomRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    RecommendAdapter adapter;


    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }


    @Override
    public void loadData() {
        // Offset 0 always restarts the list; setNewData below replaces whatever was loaded before.
        Utils.getRepositoryManager().obtainRetrofitService(ImageService.class)
                .getRecommendList(0)
                .timeout(5L, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 200, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer receives Object, so the list type rests on the unchecked
                        // cast.
                        List<RecommendEntity> response = (List<RecommendEntity>) o;
                        handleData(response);
                    }


                    public void handleData(List<RecommendEntity> response) {
                        // refreshLayout is null once the views are unbound, so a late response is
                        // dropped.
                        if (refreshLayout == null) return;

                        refreshLayout.setRefreshing(false);
                        adapter.setNewData(response);
                        // Fewer than 10 results means no further page exists. For example, 7
                        // results stop the load-more footer. A full page of 10 leaves it enabled.
                        if (response.size() < 10) {
                            adapter.loadMoreEnd();
                        }
                        // An empty first page also shows an info message.
                        if (response.size() == 0) {
                            MessageHelper.showInfo("什么都没有!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the spinner is stopped; the existing items stay.
                        if (refreshLayout == null) return;

                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, null);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data. The spinner is turned on here and turned off by loadData's success
        // or error callbacks.
        adapter = new RecommendAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setRefreshing(true);

    }

    private void onLoadMore() {
        loadMoreData();
    }

    /**
     * getItem gives null for a position outside the data, so such clicks are ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecommendEntity item = this.adapter.getItem(position);
        if (item == null) return;
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("searchKey", item.getWord());
        startActivity(intent);
    }

    private void onRefresh() {
        loadData();
    }

    private void loadMoreData() {
        // The offset is the current item count. For example, after one full page of 10 items the
        // request asks for offset 10.
        Utils.getRepositoryManager().obtainRetrofitService(ImageService.class)
                .getRecommendList(adapter.getData().size())
                .timeout(5L, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 200, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        List<RecommendEntity> response = (List<RecommendEntity>) o;
                        handleMoreData(response);
                    }


                    // Unlike handleData, this appends, and it does not check that the views still
                    // exist.
                    public void handleMoreData(List<RecommendEntity> response) {

                        adapter.addData(response);
                        // A short page ends paging, and a full page re-arms the load-more trigger.
                        if (response.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Marks the load as failed, so the adapter can offer another attempt.
                        adapter.loadMoreFail();
                    }
                });
    }
}
