/*
 * Drives a paged, filtered anime list: the setters store area, type, year and season, and
 * loadAnime turns them plus the page counter into a site-specific path and asks CommonModel for
 * results. The path format is chosen by type, with one branch for 备用2, one for 默认 and one for
 * everything else. Results are handled on the main thread and either replace the adapter data on
 * page 0 or are appended, after which page advances. resetPage is what returns the counter to the
 * first page, because page only moves forward on a successful response.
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
import info.quanovan.funemo.mvp.contract.TagListView;
import info.quanovan.funemo.mvp.contract.CommonModel;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.NavigationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AnimeCategoryPresenter extends BasePresenter<CommonModel, TagListView> {

    /**
     * Injected list adapter; loadAnime feeds it data, load-more states and an optional footer.
     */
    @Inject
    AnimeListAdapter adapter;
    private String area;
    private String type;
    private String year;
    private String season;

    @Inject
    public AnimeCategoryPresenter(CommonModel model, TagListView rootView) {
        super(model, rootView);
    }

    public void loadTypes(){
        mRootView.showTypes(mModel.getType());
    }

    /**
     * Switching type clears area, year and season so values from the old type never leak into the
     * next link, then pushes fresh option lists from the model to the view.
     */
    public void changeType(String item) {
        this.type = item;
        area = null;
        year = null;
        season = null;
        mRootView.showAreas(mModel.getGenres(item));
        mRootView.showSeasons(mModel.getYears(type));
        mRootView.showYears(mModel.getRegions(type));
    }

    /**
     * Created once on demand and then reused; it is detached before every request and added again
     * only when the conditions in onNext hold.
     */
    TextView footerView = null;
    /**
     * Holds the in-flight request so loadAnime can dispose it before starting another.
     */
    private ApiErrorObserver<PageResult<AnimeItem>> disposable = null;
    /**
     * Zero-based page index; most link formats send page + 1, and onNext increments it after a
     * successful response.
     */
    private int page = 0;

    public void resetPage() {
        page = 0;
    }

    /**
     * A value containing 全部 clears the filter. For the 默认 type the season is stored as given; for
     * other types a value of at most two characters gets a 20 prefix, so 21 becomes 2021.
     */
    public void setSeason(String season) {
        if (season.contains("全部")) {
            this.season = null;
        } else {
            if ("默认".equals(type)) {
                this.season = season;
            } else {
                if (season.length() <= 2) {
                    season = "20" + season;
                }
                this.season = season;
            }
        }
    }

    /**
     * Mirrors setSeason with the cases swapped: only 默认 widens short values here, so 23 becomes
     * 2023, while other types keep the text unchanged.
     */
    public void setYear(String year) {
        if (year.contains("全部")) {
            this.year = null;
        } else {
            if ("默认".equals(type)) {
                if (year.length() <= 2) {
                    year = "20" + year;
                }
                this.year = year;
            } else {
                this.year = year;
            }
        }
    }

    public void loadAnime() {
        // Disposing the previous request stops a late response for an older filter or page from
        // overwriting the list or advancing page a second time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        String link;
        // Example: with area and season empty, year 2020 and page 0, this branch builds
        // /show/ribendongman-----2020------.html; on page 1 the page part becomes ---2--- instead
        // of ------.
        if ("备用2".equals(type)) {
            link = "/show/";
            // An empty area and 日本 share the same path segment; an area matching none of the four
            // literals adds no segment at all.
            if (StringUtils.isEmpty(area) || "日本".equals(area)) {
                link += "ribendongman";
            } else {
                if ("国产".equals(area)) {
                    link += "guochandongman";
                } else if ("欧美".equals(area)) {
                    link += "omeidongman";
                } else if ("电影".equals(area)) {
                    link += "dongmandianying";
                }
            }
            link += "-----";
            if (StringUtils.isNotEmpty(year)) {
                link += year;
            }
            if (page > 0) {
                int num = page + 1;
                link += "---" + num + "---";
            }else{
                link += "------";
            }
            if (StringUtils.isNotEmpty(season)) {
                link += season;
            }
            link += ".html";
        } else if ("默认".equals(type)) {
            link = "";
            if (StringUtils.isEmpty(year)) {
                link += "all-" + "all-";
            } else {
                link += "all-" + year + "-";
            }
            link += "all-";
            if (StringUtils.isEmpty(area)) {
                link += "all-";
            } else {
                link += area + "-";
            }
            if (StringUtils.isEmpty(season)) {
                link += "all-time-" + (page + 1);
            } else {
                link += "all-time-" + (page + 1) + "-all-" + season.replace("月", "") + "-all";
            }
            link += "#year=";
            if (StringUtils.isEmpty(year)) {
                link += "all";
            } else {
                link += year;
            }
            link += "&label=";
            if (StringUtils.isEmpty(area)) {
                link += "all";
            } else {
                link += area;
            }
            link += "&season=";
            if (StringUtils.isEmpty(season)) {
                link += "all";
            } else {
                link += season.replace("月", "");
            }
            link += "&page=" + page + "&size=20";
        } else {
            // Example: area A, year 2021, no season and page 0 give
            // /vodshow/22---A-2021----1---.html.
            link = "/vodshow/22";
            if (StringUtils.isEmpty(area)) {
                link += "----";
            } else {
                link += "---" + area + "-";
            }

            if (StringUtils.isNotEmpty(year)) {
                link += year;
            }

            link += "----" + (page + 1);
            if (StringUtils.isNotEmpty(season)) {
                link += "---" + season;
            } else {
                link += "---";
            }
            link += ".html";
        }
        // Removing the footer first keeps it from being stacked twice or left under a list that no
        // longer qualifies for it.
        if (footerView != null) {
            adapter.removeFooterView(footerView);
        }

        // Only the first page shows the full-screen loading indicator; later pages rely on the
        // adapter's load-more state.
        if (page == 0) {
            mRootView.showLoading();
        }

        disposable = mModel.getAnimeList(type, link,page)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<PageResult<AnimeItem>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view may already be detached when this callback runs, in which case
                        // nothing is touched.
                        if (mRootView == null) return;
                        if (page == 0) {
                            mRootView.hideLoading();
                        } else {
                            // On a later page the adapter shows a load-more failure; page is not
                            // advanced, so the next attempt requests the same page.
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(PageResult<AnimeItem> animeItemPageResult) {
                        if (mRootView == null) return;
                        if (page == 0) {
                            mRootView.hideLoading();
                            // Page 0 replaces the adapter data instead of appending to it.
                            adapter.setNewData(animeItemPageResult.getResults());
                            if (StringUtils.isEmpty(animeItemPageResult.getResults())) {
                                MessageHelper.showInfo("什么都没有, 换个分类看看吧!");
                            }
                            if (!animeItemPageResult.hasMore()) {
                                adapter.loadMoreEnd();
                            }
                            // The footer appears only when the first page returns exactly 39
                            // items, no footer is attached yet, and the area contains 后宫 or 无修.
                            if (animeItemPageResult.getResults().size() == 39) {
                                if (adapter.getFooterLayoutCount() == 0) {
                                    if (area != null && (area.contains("后宫") || area.contains("无修"))) {
                                        if (footerView == null) {
                                            footerView = new TextView(mRootView.getActivity());
                                            footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                                            // The text depends on whether area equals 后宫 exactly,
                                            // so any other area containing either word gets the
                                            // second text.
                                            footerView.setText(area.equals("后宫") ? "点击查看剩余300+后宫动漫" : "点击查看剩余400+无修动漫");
                                            footerView.setTextColor(IconPool.getColor(R.color.text_light));
                                            footerView.setGravity(Gravity.CENTER);
                                            footerView.setPadding(0, DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));
                                            // The handler reads the area field at click time, not
                                            // the value at creation, so it follows the filter that
                                            // is current when tapped.
                                            footerView.setOnClickListener(v -> {
                                                //普通会员不能使用
                                                if (area.equals("无修")) {
                                                    MessageHelper.showNotice("抱歉, 该功能暂为永久会员专属, 请激活永久会员后使用!");
                                                } else {
                                                    MessageHelper.showNotice("抱歉, 该功能暂为会员功能, 请激活后使用!");
                                                }
                                                NavigationUtils.openVipPage(v.getContext());
                                            });
                                        } else {
                                            // A reused footer only has its text refreshed; the
                                            // click handler set at creation stays in place.
                                            footerView.setText(area.equals("后宫") ? "点击查看剩余200+后宫动漫" : "点击查看剩余400+无修动漫");
                                        }
                                        adapter.addFooterView(footerView);
                                    }
                                }
                            }

                        } else {
                            // Later pages are appended, and load-more is marked complete or ended
                            // according to hasMore.
                            adapter.addData(animeItemPageResult.getResults());
                            if (animeItemPageResult.hasMore()) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                        mRootView.hideLoading();
                        // The counter advances only after a successful response, so the next
                        // loadAnime asks for the following page.
                        page++;
                    }
                });
    }

    /**
     * Any value containing 全部 means no area filter.
     */
    public void setArea(String area) {
        this.area = area.contains("全部") ? null : area;
    }
}
