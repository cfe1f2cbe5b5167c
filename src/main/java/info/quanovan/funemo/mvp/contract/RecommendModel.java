/*
 * Model fetching a banner list, a config request that returns an ActionResult, and home video data
 * looked up by a key, all as Observables.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.BannerItem;
import info.quanovan.funemo.core.model.entity.HomeData;

import io.reactivex.Observable;

import java.util.List;

public interface RecommendModel extends com.jess.arms.mvp.IModel {

    /**
     * 获取banner数据
     */
    Observable<List<BannerItem>> getBanners();

    Observable<ActionResult> getConfig();

    Observable<HomeData> getVideoList(String key);
}
