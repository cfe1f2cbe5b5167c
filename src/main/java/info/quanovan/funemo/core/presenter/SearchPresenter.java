/*
 * Runs paged searches against a SearchRuleModel and feeds the results into a SearchAdapter. search
 * starts at page 0 for a new keyword, reload restarts the current keyword, and loadPage fetches
 * whichever page the shared page counter points at, advancing it after each handled page. setRule
 * must be called before loading, because the error handlers read the rule's type. When the first
 * page fails in onError, the rule's type is changed to ERROR and loadPage runs again; the type
 * stays ERROR afterwards, so a further failure goes to the default handler.
 */
package info.quanovan.funemo.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.core.ui.adapter.SearchAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.SearchRuleModel;
import info.quanovan.funemo.mvp.contract.SettingsView;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SearchPresenter extends BasePresenter<SearchRuleModel, SettingsView> {

    @Inject
    SearchAdapter adapter;

    private String keyword;
    /**
     * Index of the next page to request; at 0 the next result replaces the adapter contents
     * instead of being appended.
     */
    private int page = 0;
    private SearchRule rule;

    @Inject
    public SearchPresenter(SearchRuleModel model, SettingsView rootView) {
        super(model, rootView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void hideLoading() {
        mRootView.hideLoading();
    }

    /**
     * Repeating the same non-empty keyword is ignored, so submitting the same text twice issues
     * one request; when the stored keyword is empty the search always runs.
     */
    public void search(String text) {
        if (StringUtils.isNotEmpty(keyword) && keyword.equals(text)) {
            return;
        }

        mRootView.showLoading();
        keyword = text;
        page = 0;
        loadPage();
    }

    public void setRule(SearchRule rule) {
        this.rule = rule;
    }

    public void loadPage() {
        // With no model, nothing is requested.
        if (mModel == null) {
            return;
        }
        mModel.searchAnime(rule, keyword, page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PageResult<SearchItem>>() {
                    @Override
                    public void onNext(PageResult<SearchItem> model) {
                        if (mRootView == null) {
                            return;
                        }
                        // On the first page the data is replaced, and the end is marked at once
                        // when there are no more results, so the adapter does not ask for a second
                        // page.
                        if (page == 0) {
                            adapter.setNewData(model.getResults());
                            if (!model.hasMore()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // On later pages a null result ends loading; otherwise the results are
                            // appended and the adapter is told whether another page may follow.
                            if (model.getResults() == null) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(model.getResults());
                                if (model.hasMore()) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }

                        }
                        // page advances only after a page has been handled, so after a failure the
                        // same page is requested again.
                        page++;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (mRootView == null) {
                            return;
                        }
                        mRootView.hideLoading();
                        // An adapter that is still empty once the stream completes means nothing
                        // was found, so a hint to shorten the keyword is shown.
                        if (StringUtils.isEmpty(adapter.getData())) {
                            MessageHelper.showInfo("什么都没有, 减少几个字再搜索看看吧!");
                        }
                    }

                    @Override
                    public void onApiError(Throwable e, int code) {
                        super.onApiError(e, code);
                        if (mRootView == null) {
                            return;
                        }
                        mRootView.hideLoading();
                        // Rules of type CQ skip the load-more failure state, and on page 0 there
                        // is no load-more to fail.
                        if (!rule.getType().equals("CQ") && page != 0) {
                            adapter.loadMoreFail();
                        }

                        if (page == 0 && code == 0) {
                            MessageHelper.showInfo("搜索失败，请稍后重试!");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Rules already of type ERROR or HUAYUAN are not switched again, which
                        // caps the fallback at one retry.
                        if (page == 0 && !rule.getType().equals("ERROR") && !rule.getType().equals("HUAYUAN")) {
                            MessageHelper.showInfo("搜索失败，正在为你切换到备用线路，请稍后!");
                            rule.setType("ERROR");
                            loadPage();
                        } else {
                            super.onError(t);
                        }

                    }
                });
    }

    /**
     * Restarts from page 0 with the current keyword and rule, without the same-keyword check that
     * search makes.
     */
    public void reload() {
        page = 0;
        loadPage();
    }
}
