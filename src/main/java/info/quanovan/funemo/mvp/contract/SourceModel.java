/*
 * Model returning one page of comments for an anime id as an Observable.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.Comment;

import io.reactivex.Observable;

import java.util.List;

public interface SourceModel extends com.jess.arms.mvp.IModel {
    Observable<List<Comment>> getComments(String animeId, String page);
}
