/*
 * Model giving types and, for a type, genre, year and region lists synchronously, plus a paged
 * Observable of anime filtered by type and area.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.PageResult;

import io.reactivex.Observable;

import java.util.List;

public interface CommonModel extends com.jess.arms.mvp.IModel {
    List<String> getType();

    List<String> getGenres(String type);

    Observable<PageResult<AnimeItem>> getAnimeList(String type, String area, int page);

    List<String> getYears(String type);

    List<String> getRegions(String type);
}
