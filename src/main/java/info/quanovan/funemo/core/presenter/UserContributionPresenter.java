/*
 * Loads module data from DataSource2 and flattens it into one list for UserContributionAdapter,
 * where each module becomes a ContributionModuleTitle header followed by its AnimeItems. The
 * flattening runs in doOnNext, upstream of the switch to the main thread, so items and titles are
 * filled before onNext hands items to the adapter and shows the banners. On start, data is loaded
 * only while items is still empty, so returning to the screen keeps the existing list.
 */
package info.quanovan.funemo.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.ContributionModuleTitle;
import info.quanovan.funemo.core.model.entity.HomeModules;
import info.quanovan.funemo.core.model.entity.HomeModules.ModuleEntry;
import info.quanovan.funemo.core.ui.adapter.UserContributionAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.ChannelListView;
import info.quanovan.funemo.mvp.contract.DataSource2;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.MessageHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class UserContributionPresenter extends BasePresenter<DataSource2, ChannelListView> {

    @Inject
    UserContributionAdapter adapter;
    @Inject
    List<MultiItemEntity> items;

    /**
     * Holds only the headers, in module order; bindModules rebuilds it together with items.
     */
    public List<ContributionModuleTitle> titles;

    /**
     * Clears both lists first, so a reload replaces the entries instead of appending to them.
     */
    private void bindModules(List<ModuleEntry> modules) {
        items.clear();
        titles.clear();
        for (ModuleEntry module : modules) {
            ContributionModuleTitle title = new ContributionModuleTitle();
            title.setTitle(module.getName());
            title.setLink(module.getLink());
            titles.add(title);
            items.add(title);
            for (int i = 0; i < module.getItems().size(); i++) {
                AnimeItem item = module.getItems().get(i);
                // Items alternate sides within each module, counting from 0; for example, 3 items
                // come out left, right, left.
                item.setLeft(i % 2 == 0);
                items.add(item);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void hideLoading() {
        mRootView.hideLoading();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onActivityCreate() {
        if (StringUtils.isNotEmpty(items)) {
            return;
        }
        mRootView.showLoading();

        loadData();
    }

    public void loadData() {
        mModel.getData()
                .doOnNext(data -> {
                    bindModules(data.getModules());
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<HomeModules>() {
                    // On failure the loading view is hidden and a network error message taken from
                    // string resources is shown.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.hideLoading();
                        MessageHelper toastHelper = MessageHelper.getInstance();
                        toastHelper.setMessage(mRootView.getActivity().getString(R.string.error_check_network));
                        toastHelper.show();
                    }

                    @Override
                    public void onNext(HomeModules data) {
                        mRootView.hideLoading();
                        mRootView.showBanners(data.getBanners());
                        // items is the same list bindModules filled, so the adapter receives the
                        // flattened headers and entries.
                        adapter.setNewData(items);
                    }
                });
    }
}
