/*
 * Model contract, extending IModel despite its name, for filtering anime lists. It returns types,
 * then areas, years and sub-types for a given type, and loads one page of AnimeItem results for a
 * chosen combination as an Observable.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.AnimeItem;

import io.reactivex.Observable;

import java.util.List;

public interface FilterView extends com.jess.arms.mvp.IModel {
    List<String> getType();
    List<String> getAreas(String type);
    Observable<PageResult<AnimeItem>> loadPage(String type, String sub, String year, String area, int page);

    List<String> getYears(String type);

    List<String> getSubTypes(String type);
}
