package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.entity.PlayDetail;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model contract for the new play detail screen: play detail from a page, its comments and the
 * history record.
 */
public interface IPlayDetailModel extends com.jess.arms.mvp.IModel {
    /**
     * A non-empty playUrl means html is that page, already fetched.
     */
    Observable<PlayDetail> getPlayDetail(String playUrl, String html);

    Observable<List<Comment>> loadComments(String playUrl, String playSource);

    Observable<ActionResult> postComment(String playUrl, String playSource, String name, String image, String content);
}
