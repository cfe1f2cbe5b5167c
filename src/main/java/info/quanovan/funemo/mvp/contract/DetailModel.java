/*
 * Model loading one numbered page of anime items for a tag as an Observable PageResult.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.PageResult;

import io.reactivex.Observable;

public interface DetailModel extends com.jess.arms.mvp.IModel {
    Observable<PageResult<AnimeItem>> loadPage(String tag, int page);
}
