package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.entity.PlayDetail;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model contract for play detail and its comments.
 */
public interface PlayModel extends com.jess.arms.mvp.IModel {
    Observable<PlayDetail> getPlayDetail(String animeId, String episodeId);

    /**
     * The page number is passed as a String.
     */
    Observable<List<Comment>> getComments(String animeId, String page);

    /**
     * Adds the played episode to the user's history: the anime's title, cover and link, then the
     * episode's title and link.
     */
    Observable<ActionResult> addHistory(String animeId, String content, String parentId, String auth, String token);
}
