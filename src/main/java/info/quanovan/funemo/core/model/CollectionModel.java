/*
 * Wraps the user endpoints for collections and history behind the UserModel contract. Each call
 * first resolves the locally cached user through UserCache.fetchUser and only then issues the
 * UserApi request, so nothing is sent until that lookup emits; three of the four calls pass the
 * cached user's uid along with the argument.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.AnimeHistory;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.mvp.contract.UserModel;
import info.quanovan.funemo.util.cache.UserCache;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * 收藏列表
 */
public class CollectionModel extends BaseModel implements UserModel {


    @Inject
    public CollectionModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<ActionResult> deleteHistory(String uid) {
        // The argument is sent as the second parameter, after the cached user's uid.
        return UserCache.fetchUser().flatMap(localUserInfo -> mRepositoryManager
            .obtainRetrofitService(UserApi.class)
            .deleteHistory(localUserInfo.getUid(), uid));
    }

    @Override
    public Observable<PageResult<AnimeHistory>> getCollections(String page) {
        return UserCache.fetchUser().flatMap(localUserInfo -> mRepositoryManager
            .obtainRetrofitService(UserApi.class)
            .getCollects(localUserInfo.getUid(), page));
    }

    @Override
    public Observable<ActionResult> deleteCollection(String page) {
        return UserCache.fetchUser().flatMap(localUserInfo -> mRepositoryManager
            .obtainRetrofitService(UserApi.class)
            .deleteCollect(localUserInfo.getUid(), page));
    }

    @Override public Observable<PageResult<AnimeHistory>> getHistory(String page) {
        // Only page is sent here; the cached user just gates the request, and the map passes each
        // result through unchanged.
        return UserCache.fetchUser()
            .flatMap(userInfo -> mRepositoryManager
                .obtainRetrofitService(UserApi.class).getHistory(page))
            .map(result -> result);
    }
}
