/*
 * View contract that receives a list of banners to display and exposes its host Activity.
 */
package info.quanovan.funemo.mvp.contract;

import android.app.Activity;

import info.quanovan.funemo.core.model.entity.BannerItem;

import java.util.List;

public interface ChannelListView extends com.jess.arms.mvp.IView {
    void showBanners(List<BannerItem> banners);

    Activity getActivity();
}
