/*
 * Model searching for a keyword with a given SearchRule, returning one numbered page of SearchItem
 * results as an Observable.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.core.model.entity.SearchItem;

import io.reactivex.Observable;

public interface SearchRuleModel extends com.jess.arms.mvp.IModel {
    Observable<PageResult<SearchItem>> searchAnime(SearchRule rule, String keyword, int page);
}
