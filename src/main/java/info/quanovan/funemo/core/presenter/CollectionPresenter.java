/*
 * Lists either the user's watch history or the user's collection, chosen by the "type" extra of
 * the hosting activity, and lets items be deleted. Paging uses a cursor instead of a page number:
 * refresh passes null, and loadMore passes a timestamp from the last row in the adapter, its
 * creation time for history or its update time for collections. removeItem deletes on the server
 * by the item's URL and removes the row only after success. Requests run on the io scheduler and
 * results are handled on the main thread.
 */
package info.quanovan.funemo.core.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.AnimeHistory;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.ui.activity.CollectionActivity;
import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.DetailView;
import info.quanovan.funemo.mvp.contract.UserModel;
import info.quanovan.funemo.util.MessageHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class CollectionPresenter extends BasePresenter<UserModel, DetailView> {
    @Inject
    CollectionAdapter adapter;

    /**
     * Evaluated once, right after the superclass constructor; it decides which model calls
     * refresh, loadMore and removeItem use.
     */
    String type = mRootView.getActivity().getIntent().getStringExtra("type");

    @Inject
    public CollectionPresenter(UserModel model, DetailView rootView) {
        super(model, rootView);
    }

    public void refresh() {
        // The first request passes null where loadMore passes a timestamp taken from the last
        // loaded row.
        mRootView.showLoading();
        (CollectionActivity.HISTORY_TYPE.equals(type) ? mModel.getHistory(null) : mModel.getCollections(null))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PageResult<AnimeHistory>>() {
                    @Override
                    public void onApiError(Throwable e, int status) {
                        super.onApiError(e, status);
                        if (mRootView == null) return;
                        mRootView.hideLoading();
                        // Only status 0 gets the failure toast here; other statuses just hide the
                        // loading view.
                        if (status == 0) {
                            MessageHelper toast = MessageHelper.getInstance();
                            toast.setMessage("数据获取失败，请稍后重试！");
                            toast.show();
                        }
                    }

                    @Override
                    public void onNext(PageResult<AnimeHistory> pageResult) {
                        if (mRootView == null) return;
                        mRootView.hideLoading();
                        adapter.setNewData(pageResult.getResults());
                        // Without more pages the adapter is told the list has ended, so loadMore
                        // is not triggered.
                        if (!pageResult.hasMore()) {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    public void loadMore() {
        // Requires at least one row in the adapter; on an empty list get(-1) throws
        // IndexOutOfBoundsException.
        AnimeHistory history = adapter.getData().get(adapter.getData().size() - 1);
        (CollectionActivity.HISTORY_TYPE.equals(type) ? mModel.getHistory(history.getCreateTime()) : mModel.getCollections(history.getUpdateTime()))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PageResult<AnimeHistory>>() {
                    @Override
                    public void onApiError(Throwable e, int status) {
                        super.onApiError(e, status);
                        // The cursor comes from the last row, which is unchanged after a failure,
                        // so a retry requests from the same point.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(PageResult<AnimeHistory> pageResult) {
                        // No counter is kept; appending moves the last row forward, which sets the
                        // cursor for the next loadMore.
                        adapter.addData(pageResult.getResults());
                        if (pageResult.hasMore()) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    public void removeItem(int position) {
        AnimeHistory item = adapter.getItem(position);
        // A null item means there is nothing to delete, so the method returns before any dialog is
        // shown.
        if (item == null) {
            return;
        }
        // History entries are deleted by their latest play URL and collection entries by their
        // item URL.
        mRootView.showLoadingDialog();
        (CollectionActivity.HISTORY_TYPE.equals(type) ? mModel.deleteHistory(item.getLatestPlayUrl()) : mModel.deleteCollection(item.getUrl()))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onApiError(Throwable e, int status) {
                        super.onApiError(e, status);
                        mRootView.hideLoadingDialog();
                        // As in refresh, only status 0 shows the toast; the dialog is hidden for
                        // every API error.
                        if (status == 0) {
                            MessageHelper toast = MessageHelper.getInstance();
                            toast.setMessage("操作失败，请稍后重试！");
                            toast.show();
                        }
                    }

                    @Override
                    public void onNext(ActionResult actionResult) {
                        mRootView.hideLoadingDialog();
                        // The row is removed only after the server confirms, using the position
                        // captured when removeItem was called.
                        adapter.remove(position);
                    }
                });
    }
}
