/*
 * Model for a user's history and collections. It fetches and deletes history by an auth value,
 * fetches collections by a token and deletes one collection by id, each as an Observable.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.AnimeHistory;
import info.quanovan.funemo.core.model.entity.PageResult;

import io.reactivex.Observable;

public interface UserModel extends com.jess.arms.mvp.IModel {
    Observable<ActionResult> deleteHistory(String auth);

    Observable<PageResult<AnimeHistory>> getHistory(String auth);

    Observable<ActionResult> deleteCollection(String id);

    Observable<PageResult<AnimeHistory>> getCollections(String token);
}
