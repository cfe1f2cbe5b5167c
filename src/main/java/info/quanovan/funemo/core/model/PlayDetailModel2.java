/*
 * Extends BaseModel so getComments can use mRepositoryManager, passing playUrl and playSource to
 * UserApi.comments unchanged. The constructor is protected and not marked @Inject, so instances
 * come only from subclasses or code in this package.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.mvp.contract.SourceModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model that only loads comments from UserApi.
 */
public class PlayDetailModel2 extends BaseModel implements SourceModel {


    @Override
    public Observable<List<Comment>> getComments(String playUrl, String playSource) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class)
                .comments(playUrl,playSource);
    }

    protected PlayDetailModel2(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
