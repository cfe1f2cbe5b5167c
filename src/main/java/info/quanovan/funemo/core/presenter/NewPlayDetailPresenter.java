/*
 * Presenter for a play-detail screen. On create it reads link, cover, title and animeLink from the
 * launching Intent and loads the detail through CachedPlayLoader, restoring the saved playback
 * position for that link at the same time. A loaded detail gets its missing cover or anime link
 * filled from the Intent values, turns on collect checking when AnimeLinkUtils accepts its anime
 * link, then loads comments and is shown. The fields playDetail, link, user and collected tie the
 * other actions together: commenting, collecting and the login check depend on a loaded playDetail
 * and on the user read at the last resume. Every RxJava chain works on the io scheduler, delivers
 * on the main thread and is bound to the activity's DESTROY event.
 */
package info.quanovan.funemo.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.view.View;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.utils.LogUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.CollectState;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.VideoLink;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.ui.activity.LoginActivity;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.IPlayDetailModel;
import info.quanovan.funemo.mvp.contract.PlayDetailView;
import info.quanovan.funemo.util.AnimeLinkUtils;
import info.quanovan.funemo.util.CachedPlayLoader;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Presenter built by injection with the detail model and view; its annotated methods run when
 * their lifecycle events fire, with ON_CREATE starting the first load.
 */
public class NewPlayDetailPresenter extends BasePresenter<IPlayDetailModel, PlayDetailView> {

    /**
     * Last collect state shown to the view; toggleCollect reads it to choose between deleting and
     * adding the collect.
     */
    boolean collected=false;
    /**
     * Becomes true only after a loaded detail's anime link passes AnimeLinkUtils.isAnimeLink, and
     * each load resets it, so a resume never queries collect state for a pending load or a
     * non-anime link.
     */
    boolean canCollect=false;

    /**
     * Links whose history was recorded. A link is added only when the request succeeds, so a
     * failed record is tried again on the next recordHistory call.
     */
    private List<String> recordedLinks = new ArrayList<>();
    /**
     * Pending countdown timer, null until startCountdown first runs; kept so a new countdown can
     * dispose the old one.
     */
    private ApiErrorObserver<Long> countdownSubscription = null;

    /**
     * loadComments replaces this adapter's data, and sendComment inserts a new comment at position
     * 0.
     */
    @Inject
    CommentAdapter commentAdapter;

    @Inject
    public NewPlayDetailPresenter(IPlayDetailModel model, PlayDetailView rootView) {
        super(model, rootView);
    }

    /**
     * Refreshed from UserCache on every resume; null means no logged-in user.
     */
    private UserInfo user;

    PlayDetail playDetail;

    /**
     * link changes with every load and setLink call, while cover, title and animeLink come only
     * from the launching Intent.
     */
    private String link, cover, title, animeLink;

    /**
     * Saved playback position for the current link, read from the database by initPlayDetail and
     * queryVideoLink and written by updateProgress.
     */
    VideoLink videoLink;

    /**
     * The user is read before the canCollect check so that checkLoginBeforePay sees a fresh login
     * on returning from LoginActivity, even for details that cannot be collected. With no user it
     * shows "not collected" without a request. It is also called directly once a collectable
     * detail loads.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void isCollect(){
        user = UserCache.getUser();
        if (!canCollect)
            return;

        if (mRootView == null)
            return;

        if (user == null) {
            collected = false;
            mRootView.setCollected(collected);
            return;
        }

        // playDetail is set here because canCollect only turns true after playDetail has been
        // assigned.
        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .isCollect(user.getUid(), playDetail.getAnimeLink())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<CollectState>() {
                    @Override
                    public void onError(Throwable e) {
                        if (mRootView == null)
                            return;
                        // A failed query is shown as not collected rather than leaving the old
                        // state.
                        collected = false;
                        mRootView.setCollected(collected);
                    }

                    @Override
                    public void onNext(CollectState collectState) {
                        if (mRootView == null)
                            return;
                        collected = collectState.getCollect();
                        mRootView.setCollected(collected);
                    }
                });
    }

    /**
     * A missing extra leaves its field null, and the link extra starts the first load.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        link = mRootView.getActivity().getIntent().getStringExtra("link");
        cover = mRootView.getActivity().getIntent().getStringExtra("cover");
        title = mRootView.getActivity().getIntent().getStringExtra("title");
        animeLink = mRootView.getActivity().getIntent().getStringExtra("animeLink");

        initPlayDetail(link);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Ad resources are released before the base presenter tears down.
        AdManager.destroy();
        super.onDestroy();
    }

    public void loadComments(){
        // Comments are skipped entirely while the comment setting is off. No retry is scheduled
        // here, so a later load has to call this again.
        if (!AppConfigCache.isShowComment())
            return;

        // Each attempt is cut off after three seconds, and RetryHandler decides whether to
        // resubscribe. The second argument is passed as null.
        mModel.getComments(link, null)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(2, 1))
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<Comment>>() {
                    @Override
                    public void onApiError(Throwable e, int errorCode) {
                        super.onApiError(e, errorCode);
                        // The base handler runs for every code first, and the fetch-failure
                        // message is added only when the error code is 0.
                        if (errorCode == 0) {
                            mRootView.showMessage("评论拉取失败!");
                        }
                    }

                    @Override
                    public void onNext(List<Comment> list) {
                        // setNewData replaces the list, so loading again does not append
                        // duplicates.
                        commentAdapter.setNewData(list);
                    }
                });
    }

    /**
     * Needs a loaded detail, and empty content only shows an input prompt. The post carries the
     * user's uid, the current link, the parent and reply ids, a false flag and the detail's title.
     */
    public void sendComment(final String content, Long parentId, final Integer replyUid, final String replyNickname){
        if (playDetail == null)
            return;
        if (StringUtils.isEmpty(content)){
            mRootView.showMessage("请输入评论内容!");
            return;
        }
        Utils.getRepositoryManager()
                .obtainRetrofitService(UserApi.class)
                .postComment(user.getUid(), link, content, parentId, replyUid, false, playDetail.getTitle())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onApiError(Throwable e, int errorCode) {
                        super.onApiError(e, errorCode);
                        if (mRootView == null)
                            return;
                        if (errorCode == 0){
                            mRootView.showMessage("操作失败!");
                        }
                    }

                    @Override
                    public void onNext(ActionResult actionResult) {
                        if (mRootView == null)
                            return;
                        // The new comment is built locally from the cached user and the arguments,
                        // then put at the top of the list without reloading comments.
                        Comment msg = new Comment();
                        msg.setAvatar(user.getAvatar());
                        msg.setContent(content);
                        msg.setUid(user.getUid());
                        msg.setNickname(user.getNickname());
                        msg.setCreateTime(DateUtils.format(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")));
                        msg.setReplyUid(replyUid);
                        msg.setReplyNickname(replyNickname);
                        commentAdapter.addData(0, msg);
                        mRootView.showMessage("评论成功!");
                    }
                });
    }

    /**
     * Same success path as initPlayDetail, but it asks the model for the detail with a type. It
     * skips the cache, the saved-position query and the ad check, and shows a message on error
     * instead of the load-error view.
     */
    public void loadDetail(String link, String type){
        // Reset before the request so that a resume in between does not query collect state for
        // the previous detail.
        canCollect=false;
        mRootView.showLoading();
        this.link = link;
        mModel.getPlayDetail(link, type)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PlayDetail>() {
                    @Override
                    public void onApiError(Throwable e, int errorCode) {
                        super.onApiError(e, errorCode);
                        if (mRootView == null)
                            return;
                        mRootView.hideLoading();
                        if (errorCode == 0){
                            mRootView.showMessage("数据获取失败，请稍后重试！");
                        }
                    }

                    @Override
                    public void onNext(PlayDetail playDetail) {
                        if (mRootView == null)
                            return;
                        LogUtils.debugInfo(playDetail.toString());
                        // Server values win, and the Intent's anime link and cover only fill gaps
                        // left empty.
                        if (StringUtils.isEmpty(playDetail.getAnimeLink()) && StringUtils.isNotEmpty(animeLink)){
                            playDetail.setAnimeLink(animeLink);
                        }
                        if (StringUtils.isEmpty(playDetail.getCover()) && StringUtils.isNotEmpty(cover)){
                            playDetail.setCover(cover);
                        }
                        // Assigned before isCollect, which reads this field's anime link.
                        NewPlayDetailPresenter.this.playDetail = playDetail;
                        if (AnimeLinkUtils.isAnimeLink(playDetail.getAnimeLink())) {
                            canCollect = true;
                            isCollect();
                        }
                        loadComments();
                        mRootView.showPlayDetail(NewPlayDetailPresenter.this.playDetail);
                        mRootView.hideLoading();
                    }
                });
    }

    /**
     * Records the current link together with the title, cover and anime link from the Intent.
     * Errors are ignored, so the link stays unrecorded.
     */
    public void recordHistory(String type){
        if (recordedLinks.contains(link)){
            return;
        }
        mModel.addHistory(title, cover, animeLink, type, link)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onNext(ActionResult actionResult) {
                        if (recordedLinks == null)
                            return;
                        recordedLinks.add(link);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public VideoLink getVideoLink() {
        return videoLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Position reports with zero progress or a total of 1 or less are ignored. Within 10000 of the
     * end the saved position is deleted: with total 1500000, progress 1495000 leaves 5000, so it
     * is deleted, while progress 600000 is saved.
     */
    public void updateProgress(long progress, long total) {
        if (progress == 0) return;
        if (total <= 1) return;

        if (total - progress <= 10 * 1000) { // 播放结束
            if (videoLink == null)
                return;
            Utils.getDatabase().getVideoLinkDao().delete(videoLink);
            return;
        }

        // The existing instance, including one queried from the database, is reused, so the same
        // object keeps being updated.
        if (videoLink == null)
            videoLink = new VideoLink();

        videoLink.setLink(link);
        videoLink.setTotal(total);
        videoLink.setDuration(progress);

        Utils.getDatabase().getVideoLinkDao().save(videoLink);
    }

    /**
     * Does nothing when no timer was started or it is already disposed.
     */
    public void cancelCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isDisposed())
            countdownSubscription.dispose();
    }

    /**
     * Returns false while the detail is not loaded. With no user it opens LoginActivity and
     * returns false; the next resume rereads the user.
     */
    public boolean checkLoginBeforePay() {
        if (playDetail == null)
            return false;
        if (user == null)
             mRootView.launchActivity(new Intent(mRootView.getActivity(), LoginActivity.class));
        return user != null;
    }

    /**
     * Cancelling first keeps at most one timer pending. The timer emits once after five seconds,
     * and onCountdownTick runs on the main thread if the view is still attached.
     */
    public void startCountdown() {
        cancelCountdown();
        countdownSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (mRootView == null) return;
                        mRootView.onCountdownTick();
                    }
                });
    }

    /**
     * Emits the link after loading its saved VideoLink into videoLink on the io thread, so a
     * main-thread subscriber can read getVideoLink. The query reads the link field when it runs,
     * not the value given to just.
     */
    public Observable<String> queryVideoLink(){
        return Observable.just(link)
                        .doOnNext(s -> videoLink = Utils.getDatabase().getVideoLinkDao().query(link))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Set once the user closes the ad, so later initPlayDetail calls skip the access check and the
     * ad load.
     */
    boolean adClosed=false;
    public void initPlayDetail(String link){
        // 广告未关闭时加载广告
        if (!adClosed){
            UserCache.checkAccess(mRootView)
                    .subscribe(new ApiErrorObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The ad loads only when UserCache.checkAccess emits true.
                            if (aBoolean)
                                loadAd();
                        }
                    });
        }

        canCollect=false;
        mRootView.showLoading();
        this.link = link;
        CachedPlayLoader.load(link)
                .doOnNext(playDetail1 -> videoLink = Utils.getDatabase().getVideoLinkDao().query(link))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PlayDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        if (mRootView == null)
                            return;
                        // Any error, including one from the saved-position query, shows the
                        // load-error view.
                        mRootView.showLoadError();
                    }

                    @Override
                    public void onNext(PlayDetail detail) {
                        if (mRootView == null)
                            return;
                        // Gaps are filled from the Intent exactly as in loadDetail, before the
                        // detail is stored and collect checking starts.
                        if (StringUtils.isEmpty(detail.getAnimeLink()) && StringUtils.isNotEmpty(animeLink)){
                            detail.setAnimeLink(animeLink);
                        }
                        if (StringUtils.isEmpty(detail.getCover()) && StringUtils.isNotEmpty(cover)){
                            detail.setCover(cover);
                        }
                        playDetail = detail;
                        if (AnimeLinkUtils.isAnimeLink(playDetail.getAnimeLink())) {
                            canCollect = true;
                            isCollect();
                        }
                        loadComments();
                        mRootView.showPlayDetail(playDetail);
                        mRootView.hideLoading();
                    }
                });;
    }
    /**
     * Requests an express ad with a false flag. The view callbacks forward to mRootView, and the
     * others report to AdHelper.
     */
    private void loadAd() {
        if (mRootView == null) return;
        AdManager.loadExpressAd(mRootView.getActivity(),false, new AdListener.AdActionListener() {

            @Override
            public void onAdView(View view) {
                if (mRootView == null) return;
                mRootView.bindAdData(view);
            }

            @Override
            public void onAdClose() {
                // Set before the view check so the closed state persists even after the view is
                // gone.
                adClosed = true;
                if (mRootView == null) return;
                mRootView.hideAd();
            }

            @Override
            public void onADExposure() {
                // The anonymous listener itself is passed as the key to AdHelper.
                AdHelper.notifyExpose(this);
            }

            @Override
            public void onAdMessage(String s) {
                AdHelper.notifyMessage(this, s);
            }

            @Override
            public void onAdDismiss() {
                AdHelper.notifyClose(this);
            }

            @Override
            public boolean onAdFail() {
                // Whether the failure counts as handled is left to AdHelper.
                return AdHelper.isHandled(this);
            }
        });
    }

    /**
     * The collect button is disabled until the request finishes and re-enabled on success or API
     * error. The user comes from UserCache.fetchUser before the collect call.
     */
    public void toggleCollect(){
        if (playDetail == null)
            return;

        mRootView.setCollectEnabled(false);
        // The current state picks the direction: collected items are deleted and the method
        // returns, otherwise the collect is added with the detail's title, cover and anime link.
        if (collected) {
            UserCache.fetchUser()
                    .flatMap(userInfo1 -> Utils.getRepositoryManager()
                            .obtainRetrofitService(UserApi.class)
                            .deleteCollect(userInfo1.getUid(), playDetail.getAnimeLink()))
                            .subscribeOn(Schedulers.io())
                            .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiErrorObserver<ActionResult>() {
                                @Override
                                public void onApiError(Throwable e, int errorCode) {
                                    super.onApiError(e, errorCode);
                                    mRootView.setCollectEnabled(true);
                                    if (errorCode == 0)
                                        mRootView.showMessage("操作失败!");
                                }

                                @Override
                                public void onNext(ActionResult actionResult) {
                                    mRootView.setCollectEnabled(true);
                                    collected = false;
                                    mRootView.setCollected(collected);
                                    mRootView.showMessage("已取消收藏");
                                }
                            });
            return;
        }

        UserCache.fetchUser()
                .flatMap(userInfo1 -> Utils.getRepositoryManager()
                        .obtainRetrofitService(UserApi.class)
                        .addCollect(userInfo1.getUid(),
                                playDetail.getTitle(),
                                playDetail.getCover(),
                                playDetail.getAnimeLink())
                )
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onApiError(Throwable e, int errorCode) {
                        super.onApiError(e, errorCode);
                        mRootView.setCollectEnabled(true);
                        if (errorCode == 0)
                            mRootView.showMessage("操作失败!");
                    }

                    @Override
                    public void onNext(ActionResult actionResult) {
                        mRootView.setCollectEnabled(true);
                        collected = true;
                        mRootView.setCollected(collected);
                        mRootView.showMessage("收藏成功");
                    }
                });

    }


}
