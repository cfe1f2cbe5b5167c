package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.model.entity.PageResult;

import io.reactivex.Observable;

/**
 * Model contract for related anime lookup.
 */
public interface DetailModel extends com.jess.arms.mvp.u91cu94bu930u938u947u915u939u94b_2 {
    /**
     * Related anime are paged by tag and page number.
     */
    Observable<PageResult<AnimeItem>> getRelatedAnime(String tag, int page);
}
