/*
 * Presents a play detail page: it holds the current PlayDetail, loads its comments into a
 * CommentAdapter, tracks whether the anime is in the user's collection, and mixes one native ad
 * into the comment list. On ON_CREATE it checks access through UserCache, loads an ad only on a
 * true result, then calls setDetail with the playDetail field, so that field has to be assigned
 * before the lifecycle reaches create. setDetail drives the rest: it stores the link, triggers the
 * collection check when the anime link passes AnimeLinkUtils, loads comments and shows the detail.
 * The ad loader and the comment loader share adData and adPosition, so a newly loaded ad replaces
 * the old entry instead of adding a second one.
 */
package info.quanovan.funemo.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.CollectState;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.VideoLink;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.PlayView;
import info.quanovan.funemo.mvp.contract.SourceModel;
import info.quanovan.funemo.util.AnimeLinkUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PlayDetailPresenter2 extends BasePresenter<SourceModel, PlayView> {

    Random random;
    @Inject
    CommentAdapter commentAdapter;
    private NativeUnifiedAD nativeAd;
    private NativeUnifiedADData adData;
    /**
     * Index of the ad entry in the comment adapter, or null while none has been inserted;
     * onADLoaded uses it to remove the previous ad before adding a new one.
     */
    private Integer adPosition;
    private String link;
    private UserInfo userInfo;

    PlayDetail playDetail;
    boolean isCollected;
    /**
     * Set to true by setDetail when the anime link passes the check; until then isCollect returns
     * at once.
     */
    boolean hasAnimeLink;

    /**
     * Requests one ad with loadData(1). When it arrives, any earlier ad is destroyed and removed
     * from its recorded position, then the new one is wrapped in a Comment of type COMMENT_AD and
     * inserted at a random index. A failed load is ignored and leaves the list as it was.
     */
    private void loadAd() {
        nativeAd = new NativeUnifiedAD(mRootView.getActivity(), "YOUR_NATIVE_AD_POS_ID", new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list != null && list.size() > 0) {
                    //移除原位置的广告
                    if (adPosition != null) {
                        // The old ad data is released here, before the next step overwrites the
                        // only reference to it.
                        adData.destroy();
                        commentAdapter.remove(adPosition);
                    }

                    adData = list.get(0);

                    Comment comment = new Comment();
                    comment.setType("COMMENT_AD");
                    comment.setNativeUnifiedADData(adData);

                    // place the ad within the first five comments
                    if (commentAdapter.getData().size() == 0) {
                        adPosition = 0;
                    } else if (commentAdapter.getData().size() > 5) {
                        // With 8 comments, nextInt(5) gives 0 to 4, so the ad stays among the top
                        // five slots.
                        adPosition = random.nextInt(5);
                    } else {
                        // With 3 comments, nextInt(3) gives 0 to 2, so the ad always goes before
                        // an existing comment and never after the last one.
                        adPosition = random.nextInt(commentAdapter.getData().size());
                    }

                    commentAdapter.addData(adPosition, comment);
                }
            }

            @Override
            public void onNoAD(AdError adError) {

            }
        });

        nativeAd.loadData(1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void isCollect() {
        userInfo = UserCache.getUser();
        if (!hasAnimeLink || mRootView == null) {
            return;
        }
        if (userInfo == null) {
            isCollected = false;
            mRootView.setCollect(false);
            return;
        }

        Utils.getRepositoryManager()
                .obtainRetrofitService(UserApi.class)
                .isCollect(userInfo.getUid(), playDetail.getAnimeLink())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<CollectState>() {
                    @Override
                    public void onError(Throwable e) {
                        if (mRootView == null) {
                            return;
                        }
                        isCollected = false;
                        mRootView.setCollect(isCollected);
                    }

                    @Override
                    public void onNext(CollectState state) {
                        if (mRootView == null) {
                            return;
                        }
                        isCollected = state.getCollect();
                        mRootView.setCollect(state.getCollect());
                    }
                });
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        UserCache.checkAccess(mRootView)
                .subscribe(new ApiErrorObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The ad is requested only when the access check emits true; false leaves
                        // the comments without an ad.
                        if (aBoolean) {
                            loadAd();
                        }
                    }
                });
        setDetail(playDetail);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (adData != null) {
            adData.destroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (adData != null) {
            adData.resume();
            loadAd();
        }
    }

    /**
     * Returns without a request when comments are turned off in the app config. The request times
     * out after 3 seconds and passes through RetryHandler(2, 1) before an error reaches the
     * observer; an API error with code 0 shows a fetch failure toast.
     */
    public void loadComments() {
        if (!AppConfigCache.isShowComment()) {
            return;
        }
        //加载评论
        mModel.getComments(link, null)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(2, 1))
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<Comment>>() {
                    @Override
                    public void onApiError(Throwable e, int code) {
                        super.onApiError(e, code);
                        if (code == 0) {
                            mRootView.showToast("评论拉取失败!");
                        }
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        // A loaded ad is put into the fresh list before setNewData replaces the
                        // adapter contents, since that replacement would otherwise drop the
                        // earlier ad entry; its position follows the same first-five rule as in
                        // loadAd.
                        if (adData != null) {
                            Comment comment = new Comment();
                            comment.setType("COMMENT_AD");
                            comment.setNativeUnifiedADData(adData);

                            if (comments.size() == 0) {
                                adPosition = 0;
                            } else if (comments.size() > 5) {
                                adPosition = random.nextInt(5);
                            } else {
                                adPosition = random.nextInt(comments.size());
                            }

                            comments.add(adPosition, comment);
                        }
                        commentAdapter.setNewData(comments);
                    }
                });
    }

    /**
     * Has to run before loadComments, since it sets the link the comment query uses; showDetail is
     * called only after the collection and comment requests have been started.
     */
    public void setDetail(PlayDetail detail) {
        playDetail = detail;
        link = detail.getLink();
        detail.getCover();
        detail.getAnimeLink();
        if (AnimeLinkUtils.isAnimeLink(detail.getAnimeLink())) {
            hasAnimeLink = true;
            isCollect();
        }
        VideoLink item = Utils.getDatabase().getVideoLinkDao().query(link);
        loadComments();
        mRootView.showDetail(detail);
    }
}
