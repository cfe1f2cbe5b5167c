/*
 * Loads a paged list of anime items for a link read from the hosting activity's intent and feeds
 * them into an injected list adapter. refresh resets the page counter to 1 and replaces the
 * adapter's data, while loadMore fetches the current page and appends it. Both share the page
 * field, which only a successful response increments, so loadMore is meant to follow a successful
 * refresh. Requests run on the io scheduler, deliver on the main thread and stop when the activity
 * is destroyed.
 */
package info.quanovan.funemo.core.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.ContextView;
import info.quanovan.funemo.mvp.contract.DetailModel;
import info.quanovan.funemo.util.MessageHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AnimeMorePresenter extends BasePresenter<DetailModel, ContextView> {
    @Inject
    public AnimeMorePresenter(DetailModel model,
                              ContextView rootView) {
        super(model, rootView);
    }

    @Inject
    AnimeListAdapter adapter;

    /**
     * Page numbers start at 1 here; after a successful refresh this becomes 2, so the first
     * loadMore asks for page 2.
     */
    int page = 1;

    /**
     * Evaluated once, right after the superclass constructor returns, so the link stays fixed for
     * the presenter's lifetime.
     */
    private String link = mRootView.getActivity().getIntent().getStringExtra("link");

    public void refresh() {
        page = 1;
        mRootView.showLoading();
        mModel.loadPage(link, page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PageResult<AnimeItem>>() {
                    @Override
                    public void onApiError(Throwable e, int status) {
                        super.onApiError(e, status);
                        // Shows a generic "fetch failed, try again later" toast; the loading
                        // indicator is not hidden on this path.
                        MessageHelper toast = MessageHelper.getInstance();
                        toast.setMessage("数据获取失败，请稍后重试！");
                        toast.show();
                    }

                    @Override
                    public void onNext(PageResult<AnimeItem> animeItemPageResult) {
                        // The view may be gone by the time the response arrives, so nothing is
                        // touched then.
                        if (mRootView == null) return;
                        mRootView.hideLoading();
                        adapter.setNewData(animeItemPageResult.getResults());
                        // With no further pages the adapter is told the list has ended, which
                        // stops it asking for more.
                        if (!animeItemPageResult.hasMore()) {
                            adapter.loadMoreEnd();
                        }
                        // Advances past the page just shown, for example from 1 to 2, so loadMore
                        // continues from there.
                        page++;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // links with this prefix get one more attempt before the error is reported
                        if(link.startsWith(Api.LEGACY_PREFIX) && !Api.retried){
                            // Api.retried is a static flag shared by every caller; setting it
                            // before retrying makes a second failure fall through to the normal
                            // error path instead of looping.
                            Api.retried = true;
                            // The retry goes through refresh again, so page is reset to 1 and
                            // showLoading is called a second time.
                            refresh();
                            return;
                        }

                        mRootView.hideLoading();
                        super.onError(t);
                    }
                });
    }

    public void loadMore() {
        mModel.loadPage(link, page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PageResult<AnimeItem>>() {
                    @Override
                    public void onApiError(Throwable e, int status) {
                        super.onApiError(e, status);
                        // Marks the load-more row as failed so the user can retry; page is not
                        // incremented, so the retry asks for the same page.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(PageResult<AnimeItem> animeItemPageResult) {
                        adapter.addData(animeItemPageResult.getResults());
                        // loadMoreComplete keeps paging enabled for the next page, while
                        // loadMoreEnd shows that the list has ended.
                        if (animeItemPageResult.hasMore()) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                        page++;
                    }
                });
    }
}
