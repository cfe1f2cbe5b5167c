/*
 * Model returning an anime's detail and one page of its comments as RxJava Observables, with
 * comments queried by id, page and timestamp.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Comment;

import io.reactivex.Observable;

import java.util.List;

public interface AnimeModel extends com.jess.arms.mvp.IModel {
    Observable<AnimeDetail> getAnimeDetail(String id);

    Observable<List<Comment>> getComments(String id, String page, Long timestamp);
}
