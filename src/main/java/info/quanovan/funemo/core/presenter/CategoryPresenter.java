/*
 * Drives a filterable anime browser whose type, category, region and year filters are kept as
 * fields, with option lists fetched from the model and pushed to the view. Choosing a type resets
 * the other three filters and refreshes their option lists; the setters only store a value.
 * loadData fetches the page for the current filters: page 0 shows the loading view and replaces
 * the adapter data, and later pages append. A new loadData first cancels any request still
 * running, so a stale response cannot land in the list. A full first page in certain categories
 * adds a clickable footer that leads to the membership page.
 */
package info.quanovan.funemo.core.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.PickerView;
import info.quanovan.funemo.mvp.contract.FilterView;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.MessageHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class CategoryPresenter extends BasePresenter<FilterView, PickerView> {

    @Inject
    public CategoryPresenter(FilterView model, PickerView rootView) {
        super(model, rootView);
    }

    @Inject
    AnimeListAdapter adapter;

    /**
     * Defaults for the four filters; "全部" is also the value onTypeSelected resets the dependent
     * filters to.
     */
    private String type = "剧集", category = "全部", region = "全部", year = "全部";

    public void loadTypes() {
        mRootView.showTypes(mModel.getType());
    }

    /**
     * Category, region and year options depend on the type, so their selections are reset. Neither
     * page nor the data is reloaded here.
     */
    public void onTypeSelected(String type) {
        this.type = type;
        this.category = "全部";
        this.region = "全部";
        this.year = "全部";
        mRootView.showCategories(mModel.getSubTypes(type));

        mRootView.showYears(mModel.getYears(this.type));
        mRootView.showAreas(mModel.getAreas(this.type));
    }

    /**
     * Pages start at 0 here; page 0 selects the replace-and-show-loading path in loadData.
     */
    private int page = 0;

    /**
     * Only resets the counter. The adapter keeps its rows until the next loadData replaces them
     * because page is 0.
     */
    public void resetPage() {
        this.page = 0;
    }

    /**
     * Stored only; the value takes effect on the next loadData.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Holds the observer of the request in flight so the next loadData can dispose it.
     */
    private ApiErrorObserver<PageResult<AnimeItem>> disposable = null;

    /**
     * Created lazily and reused. It is removed at the start of every loadData and added back only
     * under a qualifying first page.
     */
    TextView footerView = null;

    public void loadData() {
        // Cancels the previous request so that, when filters change quickly, an older response
        // cannot be applied with the wrong page or filters.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if(footerView != null){
            adapter.removeFooterView(footerView);
        }

        if (page == 0) {
            mRootView.showLoading();
        }
        if (footerView != null) {
            adapter.removeFooterView(footerView);
        }
        // subscribeWith returns the observer itself, which is what allows it to be stored for
        // later disposal.
        disposable = mModel.loadPage(type, category, year, region, page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<PageResult<AnimeItem>>() {
                    @Override
                    public void onNext(PageResult<AnimeItem> animeItemPageResult) {
                        // The view may be destroyed before the response arrives; page is left
                        // unchanged then.
                        if (mRootView == null) return;
                        if (page == 0) {
                            mRootView.hideLoading();
                            adapter.setNewData(animeItemPageResult.getResults());
                            // An empty first page shows a toast suggesting the user try another
                            // category.
                            if (StringUtils.isEmpty(animeItemPageResult.getResults())) {
                                MessageHelper toast = MessageHelper.getInstance();
                                toast.setMessage("什么都没有, 换个分类看看吧!");
                                toast.setGravity(0);
                                toast.show();
                            }
                            if (!animeItemPageResult.hasMore()) {
                                adapter.loadMoreEnd();
                            }
                            // a full first page of these categories gets a members-only footer
                            if (animeItemPageResult.getResults().size() == 39 && adapter.getFooterLayoutCount() == 0) {
                                if (category.contains("后宫") || category.contains("无修")) {
                                    // The view and its click handler are built only once; a later
                                    // qualifying load only updates the text before the footer is
                                    // re-added.
                                    if (footerView == null) {
                                        footerView = new TextView(mRootView.getActivity());
                                        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                                        footerView.setText(category.equals("后宫") ? "点击查看剩余300+后宫动漫" : "点击查看剩余300+无修动漫");
                                        footerView.setTextColor(IconPool.getColor(R.color.colorMarkRed));
                                        footerView.setGravity(Gravity.CENTER);
                                        footerView.setPadding(0, DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));
                                        // Shows a membership notice whose wording depends on the
                                        // category, then opens the membership page.
                                        footerView.setOnClickListener(v -> {
                                            if (category.equals("后宫")) {
                                                MessageHelper.showInfo("抱歉, 该功能暂为会员功能, 请激活后使用!");
                                            } else {
                                                MessageHelper.showInfo("抱歉, 该功能暂为永久会员专属, 请激活永久会员后使用!");
                                            }
                                            NavigationUtils.openVipPage(v.getContext());
                                        });
                                    } else {
                                        footerView.setText(category.equals("后宫") ? "点击查看剩余200+后宫动漫" : "点击查看剩余300+无修动漫");
                                    }
                                    adapter.addFooterView(footerView);
                                }
                            }
                        } else {
                            // Later pages append to the rows already shown instead of replacing
                            // them.
                            adapter.addData(animeItemPageResult.getResults());
                            if (animeItemPageResult.hasMore()) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                        mRootView.hideLoading();
                        // Moves to the next page only on success, for example from 0 to 1 after
                        // the first page, so the following loadData appends.
                        page++;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // page is not advanced on failure, so calling loadData again repeats the
                        // same page. A first-page failure hides the loading view, while a later
                        // one marks load-more as failed.
                        super.onError(t);
                        if (mRootView == null) return;
                        if (page == 0) {
                            mRootView.hideLoading();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }
}
