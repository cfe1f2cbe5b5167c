/*
 * Loads the home banners when the observed lifecycle starts with an empty items list. It shows the
 * loading indicator first and hides it on success or error. prefetchData separately fetches config
 * only if a model exists, the user is not a logged-in non-VIP, and no load time is recorded yet;
 * it then stores the load time. Each request runs on the io scheduler, is bound to the view's
 * lifecycle, and delivers on the main thread.
 */
package info.quanovan.funemo.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.BannerItem;
import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.mvp.contract.RecommendModel;
import info.quanovan.funemo.mvp.contract.RankListView;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.cache.LoadTimeCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.init.ApiErrorObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class HomePresenter extends BasePresenter<RecommendModel, RankListView> {
    @Inject
    HomeAnimeAdapter adapter;
    @Inject
    List<MultiItemEntity> items;

    @Inject
    public HomePresenter(RecommendModel model, RankListView rootView) {
        super(model, rootView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void hideLoading() {
        mRootView.hideLoading();
    }

    /**
     * A non-empty items list means the screen already has content, so a restart does not trigger
     * another banner load.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onActivityStart() {
        if (StringUtils.isNotEmpty(items))
            return;
        mRootView.showLoading();

        loadBanners();
    }

    public void prefetchData() {
        // Starting from just(1) moves the checks into flatMap, so they run at subscription on the
        // io scheduler.
        Observable.just(1)
                .flatMap(start -> {
                    if (mModel == null) return Observable.empty();
                    if (UserCache.isLoggedIn() && !UserCache.isVip())
                        return Observable.empty();

                    long lastLoadTime = LoadTimeCache.getLoadTime();
                    // Zero is read as never loaded. Any other stored value skips the request, so
                    // config is fetched only while the recorded time is zero.
                    if (lastLoadTime == 0)
                        return mModel.getConfig();
                    return Observable.empty();
                })
                .doOnNext(s -> LoadTimeCache.markLoadTime())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ActionResult actionResult) {

                    }
                });
    }

    public void loadBanners() {
        mModel.getBanners()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<List<BannerItem>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (mRootView == null)
                            return;
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onNext(List<BannerItem> bannerItems) {
                        // The view may have detached before the banners arrive.
                        if (mRootView == null)
                            return;
                        mRootView.hideLoading();
                        mRootView.showBanners(bannerItems);
                    }
                });
    }


}
