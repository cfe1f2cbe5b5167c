package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.entity.PlayDetail;

import io.reactivex.Observable;

import java.util.List;

/**
 * Play list model that keys comments by ref instead of anime id.
 */
public interface PlayListModel extends com.jess.arms.mvp.IModel {
    Observable<List<Comment>> getComments(String ref, String page);

    /**
     * Same parameter set as PlayModel.addHistory: adds the played episode to the user's history.
     */
    Observable<ActionResult> addRecord(String ref, String content, String parentId, String auth, String token);

    /**
     * Play detail is loaded from a single url here.
     */
    Observable<PlayDetail> getPlayDetail(String url);
}
