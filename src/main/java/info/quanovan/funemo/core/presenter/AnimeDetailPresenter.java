/*
 * Drives the anime detail screen. On creation it reads a link and title from the launching intent,
 * loads the detail through the model and marks it banned when its title contains a cached ban
 * word. It then queries the favorite state and pages in comments. Favorite toggling, comment
 * posting and the login check all return early until that load has stored animeDetail, so
 * onActivityCreate must succeed before them. Shared fields carry state between the Rx callbacks;
 * each network chain runs on the io scheduler, delivers on the main thread and stops when the
 * activity is destroyed.
 */
package info.quanovan.funemo.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.view.View;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.CollectState;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.PopupInfo;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.ui.activity.LoginActivity;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.AnimeModel;
import info.quanovan.funemo.mvp.contract.AnimeDetailView;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.cache.AnimeBanCache;
import info.quanovan.funemo.util.cache.ServerTimeCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.retry.RetryHandler;
import info.quanovan.funemo.util.ad.AdHelper;
import info.quanovan.funemo.util.ad.AdListener;
import info.quanovan.funemo.util.ad.AdManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Presenter tied to the activity lifecycle through the OnLifecycleEvent annotations, so the pause,
 * resume and create handlers below run without explicit calls from the view.
 */
public class AnimeDetailPresenter extends BasePresenter<AnimeModel, AnimeDetailView> {

    /**
     * Null until the first detail response reaches onNext; postComment, toggleCollect, checkLogin
     * and the isCollect query all test it before doing anything.
     */
    AnimeDetail animeDetail;
    /**
     * Kept so that a second onActivityCreate, as triggered by reload, can dispose the pending
     * detail request before starting a new one, leaving only one response able to set animeDetail.
     */
    ApiErrorObserver<AnimeDetail> detailDisposable;

    private String link;
    private String title;

    /**
     * Local copy of the server's favorite state; toggleCollect uses it to choose between the
     * delete and the add request.
     */
    boolean isCollected = false;
    /**
     * Set from UserCache by both the detail load and isCollect; checkLogin treats null as not
     * logged in, and postComment reads the uid, avatar and nickname from it.
     */
    UserInfo userInfo = null;
    /**
     * Paging cursor for comments: null requests the first page and makes onNext replace the
     * adapter data, otherwise it holds the id of the last comment received and new pages are
     * appended.
     */
    Long lastCommentId = null;
    private long pauseTime = 0;

    boolean adClicked = false;

    @Inject
    public AnimeDetailPresenter(AnimeModel model, AnimeDetailView rootView) {
        super(model, rootView);
        new Random();
    }

    @Inject
    CommentAdapter commentAdapter;

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AdManager.destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Only the first pause is stamped, because a later pause sees a non-zero value and leaves
        // it unchanged.
        if (pauseTime == 0)
            pauseTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Once an ad has been dismissed, later resumes skip both the access check and any further
        // ad load.
        if (adClicked) return;
        // The access check emits a Boolean, and only true leads to loadAd, so denied access leaves
        // the screen without an ad.
        UserCache.checkAccess(mRootView)
                .subscribe(new ApiErrorObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            loadAd();
                        }
                    }
                });
    }

    private void loadAd() {
        // The view may already be detached when this runs after an asynchronous callback, so
        // nothing is requested without an activity.
        if (mRootView == null)
            return;

        AdManager.loadExpressAd(mRootView.getActivity(),
                true, new AdListener.AdActionListener() {

                    @Override
                    public void onAdView(View adView) {
                        if (mRootView == null)
                            return;
                        mRootView.bindAdData(adView);
                    }

                    @Override
                    public void onAdDismiss() {
                        // The flag is set before the view check so that ad suppression in onResume
                        // holds even when the view is gone.
                        adClicked = true;
                        if (mRootView == null)
                            return;
                        mRootView.onAdShown();
                    }

                    @Override
                    public void onADExposure() {
                        // The exposure, message and close callbacks hand the listener itself to
                        // AdHelper rather than handling them here.
                        AdHelper.notifyExpose(this);
                    }

                    @Override
                    public void onAdMessage(String msg) {
                        AdHelper.notifyMessage(this, msg);
                    }

                    @Override
                    public void onAdClose() {
                        AdHelper.notifyClose(this);
                    }

                    @Override
                    public boolean onAdFail() {
                        // The fail result is whatever AdHelper reports for this listener.
                        return AdHelper.isHandled(this);
                    }
                });
    }

    /**
     * Runs on every resume and is also called after the detail loads; while animeDetail is null
     * the flatMap returns an empty Observable, which completes without onNext, so the favorite
     * icon is not changed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void isCollect() {
        UserCache.fetchUser()
                .flatMap(user -> {
                    // Stored as a side effect so postComment and checkLogin can use the user
                    // fetched here.
                    userInfo = user;
                    if (animeDetail == null)
                        return Observable.empty();
                    return Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                            .isCollect(user.getUid(), link);
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<CollectState>() {

                    @Override
                    public void onError(Throwable e) {
                        if (mRootView == null)
                            return;
                        // Any error is shown as not collected, which also makes the next
                        // toggleCollect send an add request.
                        isCollected = false;
                        mRootView.setFavorite(isCollected);
                    }

                    @Override
                    public void onNext(CollectState collectState) {
                        if (mRootView == null)
                            return;
                        isCollected = collectState.getCollect();
                        mRootView.setFavorite(collectState.getCollect());
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onActivityCreate() {

        // reload writes the new link into the intent before calling this method, so reading the
        // extra here picks up either the original or the reloaded link.
        link = mRootView.getActivity().getIntent().getStringExtra("link");
        title = mRootView.getActivity().getIntent().getStringExtra("title");

        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
        mRootView.showLoading();

        // The ban check in doOnNext runs on the io thread, before the result is delivered on the
        // main thread.
        detailDisposable = mModel.getAnimeDetail(link)
                .doOnNext(animeDetail -> {
                    // A blank title from the server is replaced with the title passed in the
                    // intent, so the ban check and later requests have a title to use.
                    if (StringUtils.isBlank(animeDetail.getTitle())) {
                        animeDetail.setTitle(title);
                    }
                    userInfo = UserCache.getUser();
                    // uid 10000 is exempt from the ban list
                    if (userInfo != null && userInfo.getUid() == 10000) {
                        return;
                    }
                    // Plain substring matching: with a ban word "abc", the title "abc 2" is marked
                    // banned; the loop stops at the first hit.
                    List<String> banList = AnimeBanCache.load();
                    if (StringUtils.isNotEmpty(banList)) {
                        for (String s : banList) {
                            if (animeDetail.getTitle().contains(s)) {
                                animeDetail.setBan(true);
                                break;
                            }
                        }
                    }

                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<AnimeDetail>() {

                    @Override
                    public void onApiError(Throwable e, int errorType) {
                        super.onApiError(e, errorType);
                        if (mRootView == null)
                            return;
                        mRootView.hideLoading();
                        mRootView.showLoadError();
                        // Every error hides the loader and shows the error view; only errorType 0
                        // also shows a text message.
                        if (errorType == 0)
                            mRootView.showMessage("数据获取失败，请稍后重试！");
                    }


                    @Override
                    public void onNext(AnimeDetail value) {
                        if (mRootView == null)
                            return;
                        animeDetail = value;
                        mRootView.hideLoading();
                        // animeDetail is assigned first because isCollect emits nothing while it
                        // is null.
                        isCollect();
                        // A banned detail is still shown, but its comments are never requested.
                        if (!animeDetail.isBan()) {
                            loadComments();
                        }
                        mRootView.showAnimeDetail(animeDetail);
                    }
                });
    }

    /**
     * Returns a cold Observable, so neither the throttle check nor the request runs until the
     * caller subscribes.
     */
    public Observable<PopupInfo> checkUpdate() {
        return Observable.just(1)
                .flatMap(integer -> {
                    Long date = ServerTimeCache.getServerTime("check");
                    // The very first call only stores the current time and emits nothing, so a
                    // popup can only be fetched on a later call.
                    if (date == 0) {
                        ServerTimeCache.setServerTime("check", System.currentTimeMillis());
                        return Observable.empty();
                    }
                    // fetch at most once every ten minutes
                    if (System.currentTimeMillis() - date <= 1000 * 60 * 10
                            && System.currentTimeMillis() - date >= 0) {
                        // The window is 1000 * 60 * 10 = 600000 ms: a stamp 300000 ms old gives
                        // empty, 660000 ms old makes the request, and a negative difference, as
                        // after the clock moving back, also makes the request.
                        return Observable.empty();
                    }
                    return Utils.getRepositoryManager().obtainRetrofitService(UserApi.class).popupInfo();
                })
                .doOnNext(popupInfo -> {
                    // The stamp is refreshed only when popup info actually arrives, so a failed
                    // request leaves the old stamp in place.
                    ServerTimeCache.setServerTime("check", System.currentTimeMillis());
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread());

    }

    public void loadComments() {

        // When the app config hides comments, nothing is requested and the adapter keeps its
        // current data.
        if (!AppConfigCache.isShowComment())
            return;
        // The timeout sits before retryWhen, so each resubscription made by RetryHandler gets its
        // own 3-second limit.
        mModel.getComments(link, animeDetail.getTitle(), lastCommentId)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(2, 1))
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<Comment>>() {
                    @Override
                    public void onApiError(Throwable e, int errorType) {
                        super.onApiError(e, errorType);
                        // A failed first page leaves the adapter untouched; only later pages
                        // report a load-more failure.
                        if(lastCommentId != null){
                            commentAdapter.loadMoreFail();
                        }
                        if (errorType == 0)
                            mRootView.showMessage("评论拉取失败!");
                    }

                    @Override
                    public void onNext(List<Comment> value) {
                        if (lastCommentId == null)
                            commentAdapter.setNewData(value);
                        else
                            commentAdapter.addData(value);
                        // Twenty comments are treated as a full page: 20 results keep load-more
                        // active, while 7 mark the end of the list.
                        if (value.size() == 20) {
                            commentAdapter.loadMoreComplete();
                        } else {
                            commentAdapter.loadMoreEnd();
                        }
                        // An empty page leaves the cursor unchanged, so the next request asks for
                        // the same position again.
                        if (value.size() > 0)
                            lastCommentId = value.get(value.size() - 1).getId();
                    }
                });

    }

    /**
     * userInfo is dereferenced here without a check, so it must already be set, as checkLogin
     * reports.
     */
    public void postComment(String content, Long parentId, Integer replyUid, String replyNickname) {
        if (animeDetail == null)
            return;
        if (StringUtils.isBlank(content)) {
            mRootView.showMessage("请输入评论内容!");
            return;
        }
        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .postComment(userInfo.getUid(), link, content, parentId, replyUid, true
                , animeDetail.getTitle())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onApiError(Throwable e, int errorType) {
                        super.onApiError(e, errorType);
                        if (mRootView == null)
                            return;
                        if (errorType == 0)
                            mRootView.showMessage("操作失败!");
                    }

                    @Override
                    public void onNext(ActionResult value) {
                        if (mRootView == null)
                            return;
                        // Instead of reloading, a local comment built from the current user is
                        // inserted at position 0; it carries no id, so the paging cursor is not
                        // affected.
                        Comment comment = new Comment();
                        comment.setAvatar(userInfo.getAvatar());
                        comment.setContent(content);
                        comment.setUid(userInfo.getUid());
                        comment.setNickname(userInfo.getNickname());
                        comment.setCreateTime(DateUtils.format(System.currentTimeMillis(),
                                new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")));
                        comment.setReplyUid(replyUid);
                        comment.setReplyNickname(replyNickname);
                        commentAdapter.addData(0, comment);
                        mRootView.showMessage("评论成功!");
                    }
                });
    }

    public void toggleCollect() {
        if (animeDetail == null)
            return;
        // The button stays disabled until either callback of the request below enables it again,
        // so repeated taps cannot start parallel requests.
        mRootView.setCollectEnabled(false);
        // The branch follows the last known state; the delete path returns here so the add request
        // below is not also sent.
        if (isCollected) {
            UserCache.fetchUser()
                    .flatMap(user -> Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                            .deleteCollect(user.getUid(), link))
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiErrorObserver<ActionResult>() {
                        @Override
                        public void onApiError(Throwable e, int errorType) {
                            super.onApiError(e, errorType);
                            mRootView.setCollectEnabled(true);
                            if (errorType == 0)
                                mRootView.showMessage("操作失败!");
                        }

                        @Override
                        public void onNext(ActionResult value) {
                            mRootView.setCollectEnabled(true);
                            isCollected = false;
                            mRootView.setFavorite(isCollected);
                            mRootView.showMessage("已取消收藏");
                        }
                    });
            return;
        }

        UserCache.fetchUser()
                .flatMap(user -> {
                            return Utils.getRepositoryManager()
                                    .obtainRetrofitService(UserApi.class)
                                    .addCollect(user.getUid(),
                                            animeDetail.getTitle(),
                                            animeDetail.getCover(),
                                            link);
                        }
                )
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {

                    @Override
                    public void onApiError(Throwable e, int errorType) {
                        super.onApiError(e, errorType);
                        mRootView.setCollectEnabled(true);
                        if (errorType == 0)
                            mRootView.showMessage("操作失败!");
                    }

                    @Override
                    public void onNext(ActionResult value) {
                        mRootView.setCollectEnabled(true);
                        isCollected = true;
                        mRootView.setFavorite(isCollected);
                        mRootView.showMessage("收藏成功");
                    }
                });
    }

    /**
     * Returns false without prompting while the detail is not loaded; otherwise it opens the login
     * screen when no user is known and reports whether a user is present.
     */
    public boolean checkLogin() {
        if (animeDetail == null)
            return false;

        if (userInfo == null) {
            mRootView.launchActivity(new Intent(mRootView.getActivity(), LoginActivity.class));
        }
        return userInfo != null;
    }

    /**
     * Reuses the creation path with the new link, which disposes the pending detail load and shows
     * the loader again.
     */
    public void reload(String link) {
        this.link = link;
        mRootView.getActivity().getIntent().putExtra("link", link);
        onActivityCreate();
    }

    /**
     * Fires one request and ignores both its result and any error.
     */
    public void ping() {
        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .baiduYun()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onApiError(Throwable e, int errorType) {

                    }

                    @Override
                    public void onNext(ActionResult value) {

                    }
                });
    }
}
