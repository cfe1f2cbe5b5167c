/*
 * Drives a play-detail screen: it takes the episode detail from the launching intent or fetches it
 * by link, then loads the favourite state, comments and an optional ad, and pushes each result to
 * the view. Network work runs on the io scheduler, is bound to the activity's DESTROY event and
 * returns on the main thread. Shared fields tie the steps together: link and playDetail set in
 * onCreate or fetchDetail feed every later request, canCollect gates the resume-time favourite
 * check, and videoLink holds the saved watch progress. Page-scraping methods return Observables
 * that pull a real video URL out of player pages' scripts.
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
import info.quanovan.funemo.core.model.entity.CollectState;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.VideoLink;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.ui.activity.LoginActivity;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.PlayListModel;
import info.quanovan.funemo.mvp.contract.PlayAdView;
import info.quanovan.funemo.util.AnimeLinkUtils;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.HtmlClient;
import info.quanovan.funemo.util.UrlUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.retry.RetryHandler;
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

import org.json.JSONObject;
import org.jsoup.nodes.Element;

public class PlayDetailPresenter extends BasePresenter<PlayListModel, PlayAdView> {
    @Inject
    CommentAdapter commentAdapter;

    private String cover;
    /**
     * Fallback values from the intent; fetchDetail copies cover and animeLink into a fetched
     * detail when the server leaves those fields empty.
     */
    private String link,animeLink;
    PlayDetail playDetail;

    private UserInfo userInfo;
    VideoLink videoLink;
    /**
     * Links whose play record was already sent, so recordPlay posts at most once per link while
     * this presenter lives.
     */
    private List<String> submittedLinks = new ArrayList<>();
    private ApiErrorObserver<Long> timerObserver = null;
    boolean collected = false;
    /**
     * True only after a detail with a valid anime link is known; isCollect does nothing until
     * then.
     */
    boolean canCollect = false;
    /**
     * Set once the ad is exposed, after which fetchDetail stops asking whether to load another ad.
     */
    boolean adShown = false;

    /**
     * Requests an express ad and forwards it to the view; each callback checks mRootView because
     * the view may be gone by the time the ad arrives.
     */
    private void loadAd() {
        if (mRootView == null) {
            return;
        }
        AdManager.loadExpressAd(mRootView.getActivity(), false, new AdListener.AdActionListener() {
            @Override
            public void onADExposure() {
                adShown = true;
                if (mRootView == null) {
                    return;
                }
                mRootView.showAd();
            }

            @Override
            public void onAdView(View adView) {
                if (mRootView == null) {
                    return;
                }
                mRootView.bindAdData(adView);
            }
        });
    }

    @Inject
    public PlayDetailPresenter(PlayListModel model,PlayAdView rootView) {
        super(model, rootView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void isCollect() {
        // Refreshes userInfo here on each call; checkLogin and sendComment read this cached value
        // rather than asking UserCache again.
        userInfo = UserCache.getUser();
        if (canCollect && mRootView != null) {
            // With no logged-in user the icon is reset locally and no request is made.
            if (userInfo == null) {
                collected = false;
                mRootView.setCollected(false);
                return;
            }
            Utils.getRepositoryManager().obtainRetrofitService(UserApi.class).isCollect(userInfo.getUid(), playDetail.getAnimeLink())
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiErrorObserver<CollectState>() {
                        @Override
                        public void onError(Throwable e) {
                            // On failure the state falls back to not collected, so the next toggle
                            // will try to add.
                            if (mRootView == null) {
                                return;
                            }
                            collected = false;
                            mRootView.setCollected(collected);
                        }

                        @Override
                        public void onNext(CollectState collectState) {
                            if (mRootView == null) {
                                return;
                            }
                            collected = collectState.getCollect();
                            mRootView.setCollected(collectState.getCollect());
                        }
                    });
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        playDetail = (PlayDetail) mRootView.getActivity().getIntent().getSerializableExtra("detail");
        if (playDetail == null) {
            link = mRootView.getActivity().getIntent().getStringExtra("link");
            cover = mRootView.getActivity().getIntent().getStringExtra("cover");
            animeLink = mRootView.getActivity().getIntent().getStringExtra("animeLink");
        } else {
            link = playDetail.getLink();
            cover = playDetail.getCover();
            animeLink = playDetail.getAnimeLink();
        }

        if (playDetail != null) {
            if (AnimeLinkUtils.isAnimeLink(playDetail.getAnimeLink())) {
                canCollect = true;
                isCollect();
            }
            // Looks up saved watch progress for this link so the player can resume.
            videoLink = Utils.getDatabase().getVideoLinkDao().query(link);
            loadComments();
            mRootView.showPlayDetail(playDetail);
        } else {
            loadDetail(link);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override public void onDestroy() {
        AdManager.destroy();
    }

    /**
     * Adds or removes the favourite depending on the current collected flag, disabling the button
     * until the request ends so a second tap cannot send a duplicate request.
     */
    public void toggleCollect() {
        if (playDetail == null) return;
        mRootView.setCollectEnabled(false);
        if (collected) {
            // fetchUser supplies the uid before the delete call is chained with flatMap.
            UserCache.fetchUser()
                    .flatMap(userInfo -> Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                            .deleteCollect(userInfo.getUid(), playDetail.getAnimeLink()))
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiErrorObserver<ActionResult>() {
                        @Override
                        public void onApiError(Throwable e, int code) {
                            super.onApiError(e, code);
                            mRootView.setCollectEnabled(true);
                            // The message is shown only for code 0; other codes are left to the
                            // base ApiErrorObserver handling.
                            if (code == 0) {
                                mRootView.showMessage("操作失败!");
                            }
                        }

                        @Override
                        public void onNext(ActionResult actionResult) {
                            mRootView.setCollectEnabled(true);
                            collected = false;
                            mRootView.setCollected(collected);
                            mRootView.showMessage("已取消收藏");
                        }
                    });
        } else {
            // Same flow as the delete branch, but posts title, cover and anime link to add the
            // favourite.
            UserCache.fetchUser()
                    .flatMap(userInfo -> Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                            .addCollect(userInfo.getUid(), playDetail.getTitle(),
                                    playDetail.getCover(), playDetail.getAnimeLink()))
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiErrorObserver<ActionResult>() {
                        @Override
                        public void onApiError(Throwable e, int code) {
                            super.onApiError(e, code);
                            mRootView.setCollectEnabled(true);
                            if (code == 0) {
                                mRootView.showMessage("操作失败!");
                            }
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

    /**
     * 记录播放记录
     */
    public void recordPlay(String episode) {
        // Skips links already recorded; the link joins the list only after a successful post, so a
        // failed post can be retried later.
        if(submittedLinks.contains(link)) return;
        mModel.addRecord(playDetail.getTitle(),playDetail.getCover(),playDetail.getAnimeLink(),episode,link)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override public void onNext(ActionResult actionResult) {
                        if(submittedLinks == null) return;
                        submittedLinks.add(link);
                    }

                    // Errors are swallowed, which also bypasses the base observer's onError
                    // handling.
                    @Override public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 爬取播放视频地址
     * @param url 播放地址
     */
    public Observable<String> fetchPlayUrl(String url) {
       return HtmlClient.get(url)
               .flatMap(document -> {
                   for (Element element : document.select("script")) {
                       String script = element.data();
                       if (script.contains("playurl=")) {
                           // The value starts 10 characters after the match, because "playurl= '"
                           // is 10 characters long. The search matches "playurl= '" with one
                           // space, while the check above matches "playurl=" without it. If the
                           // space is missing, begin is -1 and the Observable errors.
                           int begin = script.indexOf("playurl= '");
                           if (begin < 0) {
                               return Observable.error(new Exception(""));
                           }
                           int end = script.indexOf("';", begin);
                           return Observable.just(script.substring(begin + 10, end));
                       }
                   }
                   return Observable.error(new Exception(""));
               }).timeout(5, TimeUnit.SECONDS)
               .subscribeOn(Schedulers.io())
               .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Finds the "cms_player =" assignment in the body HTML, takes the JSON up to ";document",
     * reads its "url" field as a query string and returns that string's own "url" parameter. The
     * offset 12 is the length of "cms_player =". Any parse exception, or a result not starting
     * with "http", ends in an error; a slow page fails after 5 seconds.
     */
    public Observable<String> fetchCmsPlayUrl(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    String html = document.body().html();
                    try {
                        if (html.contains("cms_player =")) {
                            int begin = html.indexOf("cms_player =");
                            String json = html.substring(begin + 12, html.indexOf(";document", begin));
                            String urlFinal = UrlUtils.parseQuery(new JSONObject(json).getString("url")).get("url");
                            if (urlFinal.startsWith("http")) {
                                return Observable.just(urlFinal);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return Observable.error(new Exception(""));
                }).timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns true only when a detail is loaded and a user was cached by isCollect; with no user
     * it also opens the login screen.
     */
    public boolean checkLogin() {
        if (playDetail == null) {
            return false;
        }
        if (userInfo == null) {
            mRootView.launchActivity(new Intent(mRootView.getActivity(), LoginActivity.class));
        }
        return userInfo != null;
    }


    /**
     * Disposes timerObserver when one is set and still active; calling it more than once is
     * harmless.
     */
    public void cancelTimer() {
        if(timerObserver != null && !timerObserver.isDisposed()) {
            timerObserver.dispose();
        }
    }

    /**
     * Expects userInfo to be set, so callers go through checkLogin first; empty content only shows
     * a prompt.
     */
    public void sendComment(String content, Long replyId, Integer replyUid, String replyNickname) {
        if (playDetail == null) {
            return;
        }
        if (StringUtils.isEmpty(content)) {
            mRootView.showMessage("请输入评论内容!");
            return;
        }

        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .postComment(userInfo.getUid(), link, content, replyId,  replyUid, false, playDetail.getTitle())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onApiError(Throwable e, int code) {
                        super.onApiError(e, code);
                        if (mRootView == null) return;
                        if (code == 0) {
                            mRootView.showMessage("操作失败!");
                        }
                    }

                    @Override
                    public void onNext(ActionResult actionResult) {
                        if (mRootView == null) return;
                        // On success the comment is built locally from the cached user and
                        // inserted at the top of the list, without reloading comments from the
                        // server.
                        Comment comment = new Comment();
                        comment.setAvatar(userInfo.getAvatar());
                        comment.setContent(content);
                        comment.setUid(userInfo.getUid());
                        comment.setNickname(userInfo.getNickname());
                        comment.setCreateTime(DateUtils.format(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")));
                        comment.setReplyUid(replyUid);
                        comment.setReplyNickname(replyNickname);

                        // Index 0 puts the newest comment first.
                        commentAdapter.addData(0,comment);

                        mRootView.showMessage("评论成功!");
                    }
                });
    }

    /**
     * Always fetches with request set to true.
     */
    public void loadDetail(String link) {
        fetchDetail(link, true);
    }

    /**
     * Loads the first page of comments (null second argument) only when the app config enables
     * comments; each try times out after 3 seconds and RetryHandler(2, 1) decides the retries.
     */
    public void loadComments() {
        if (!AppConfigCache.isShowComment()) {
            return;
        }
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
                            mRootView.showMessage("评论拉取失败!");
                        }
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        // Replaces the whole list rather than appending.
                        commentAdapter.setNewData(comments);
                    }
                });
    }

    /**
     * Resets canCollect first so a resume during loading does not query favourites for the
     * previous detail, then shows loading and stores the new link for later calls.
     */
    public void fetchDetail(String link, boolean request) {
        if (!adShown) {
            // The ad is requested only while none has been shown and checkAccess says it should
            // be.
            UserCache.checkAccess(mRootView).subscribe(new ApiErrorObserver<Boolean>() {
                @Override public void onNext(Boolean shouldShow) {
                    if (shouldShow) {
                        loadAd();
                    }
                }
            });
        }

        canCollect = false;
        mRootView.showLoading();
        this.link = link;
        mModel.getPlayDetail(link)
                .doOnNext(detail -> {
                    videoLink = Utils.getDatabase().getVideoLinkDao().query(link);
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<PlayDetail>() {
                    @Override
                    public void onApiError(Throwable e, int code) {
                        super.onApiError(e, code);
                        if (mRootView == null) return;
                        mRootView.hideLoading();
                        mRootView.showLoadError();
                        if (code == 0) {
                            mRootView.showMessage("数据获取失败，请稍后重试！");
                        }
                    }

                    @Override public void onNext(PlayDetail playDetail) {
                        if (mRootView == null) return;
                        // Server data wins; the intent values fill only empty fields.
                        if(StringUtils.isEmpty(playDetail.getAnimeLink()) && StringUtils.isNotEmpty(animeLink)) {
                            playDetail.setAnimeLink(animeLink);
                        }
                        if(StringUtils.isEmpty(playDetail.getCover()) && StringUtils.isNotEmpty(cover)) {
                            playDetail.setCover(cover);
                        }
                        // The detail is stored before isCollect and loadComments run, because both
                        // read playDetail and link.
                        PlayDetailPresenter.this.playDetail = playDetail;
                        if (AnimeLinkUtils.isAnimeLink(playDetail.getAnimeLink())) {
                            canCollect = true;
                            isCollect();
                        }
                        loadComments();
                        mRootView.showPlayDetail(PlayDetailPresenter.this.playDetail);
                        mRootView.hideLoading();
                    }
                });
    }

    /**
     * Collapses the "var config" script by removing newlines and spaces, then takes the text
     * between "url":" and ","id". For example "url":"abc","id" gives abc: s1 points at the opening
     * quote and 7 is the length of "url":". Note that spaces inside the URL are removed too.
     */
    public Observable<String> fetchConfigUrl(String url) {
        return HtmlClient.get(url)
                .flatMap(document -> {
                    for (Element script : document.select("script")) {
                        String s = script.data();
                        if (s.contains("var config")) {
                            String js = s.replace("\n", "")
                                    .replace(" ", "");
                            int s1 = js.indexOf("\"url\":\"");
                            int end = js.indexOf("\",\"id\"");
                            return Observable.just(js.substring(s1 + 7, end));
                        }
                    }
                    // Reached when no script contains "var config"; the chain also fails after 6
                    // seconds.
                    return Observable.error(new Exception(""));
                })
                .timeout(6, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves playback progress for the current link. Calls with position 0 or total at most 1 are
     * ignored.
     */
    public void updateWatchTime(long position,long total) {
        if(position == 0) return;

        if(total <= 1) return;
        // Example: total 600000 and position 595000 leave 5000, which is at most 10000, so the
        // record is deleted instead of saved.
        if(total - position <= 10000) {
            // 认为已经看完，无需保存进度
            if (videoLink != null) {
                Utils.getDatabase().getVideoLinkDao().delete(videoLink);
            }
            return;
        }
        // Reuses the record loaded for this link when one exists, so save updates it rather than
        // adding another.
        if(videoLink == null) {
            videoLink = new VideoLink();
        }
        videoLink.setLink(link);
        videoLink.setTotal(total);
        videoLink.setDuration(position);
        Utils.getDatabase()
                .getVideoLinkDao()
                .save(videoLink);
    }


    /**
     * Returns the saved progress for the current link, or null when nothing is stored.
     */
    public VideoLink getVideoLink() {
        return videoLink;
    }
}
