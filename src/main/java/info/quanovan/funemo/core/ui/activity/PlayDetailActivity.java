/*
 * Loads a play page through the presenter, shows its title, episodes and comments on a PlayScreen,
 * then resolves a playable stream and hands it to the player. initData must run first: it creates
 * the PlayScreen that every other method uses, and it wires the retry, comment and on-prepared
 * callbacks. showPlayDetail stores the loaded detail and starts play, which tries three fetchers
 * in turn. Event-bus tags switch the episode or line and toggle collecting. Pausing and switching
 * episodes both pass the position and length to updateWatchTime.
 */
package info.quanovan.funemo.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.presenter.PlayDetailPresenter;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.di.component.DaggerPlayDetailComponent;
import info.quanovan.funemo.di.module.CommentModule;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.PlayAdView;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.StringUtils;

import javax.inject.Inject;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 播放详情: scrapes the stream of the play page, lists its episodes by line and its comments.
 */
public class PlayDetailActivity extends BaseActivity<PlayDetailPresenter> implements PlayAdView {

    /**
     * Filled by Dagger in setupActivityComponent; initData binds it to the comment list, so
     * injection has to happen first.
     */
    @Inject
    CommentAdapter commentAdapter;

    /**
     * Created in initData; any method here called before that would dereference null.
     */
    PlayScreen screen;

    /**
     * Null until the first showPlayDetail; play and switchLine read its title and lines.
     */
    PlayDetail playDetail;
    /**
     * The page currently shown; retry reloads it and switchEpisode replaces it.
     */
    private String link;
    /**
     * Read by the recordPlay lambda when playback is prepared, so it always names the latest shown
     * episode.
     */
    private String episodeName;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerPlayDetailComponent.builder()
                .commentModule(new CommentModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_play_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        screen = new PlayScreen(this);
        // Null when the opener set no "link" extra.
        link = getIntent().getStringExtra("link");
        // Tapping the error text reloads the same page.
        screen.tvError.setOnClickListener(v -> mPresenter.loadDetail(link));
        // Only the text is sent; the other three arguments of sendComment are passed as null.
        screen.bindComments(this, commentAdapter, () -> mPresenter.checkLogin(),
                content -> mPresenter.sendComment(content, null, null, null));
        // On prepare, the player seeks to the position from getVideoLink (if any) and then records
        // the play.
        screen.resumeAndRecordOnPrepared(() -> mPresenter.getVideoLink(),
                () -> mPresenter.recordPlay(episodeName));
    }

    public void showPlayDetail(PlayDetail detail) {
        playDetail = detail;
        // Gets the playing episode's name, or the title when none is marked.
        episodeName = screen.showDetail(detail, this::switchEpisode);
        screen.videoPlayer.setPlayDetail(detail);
        screen.videoPlayer.setPlayLines(detail.getLines(), detail.getDefaultLine());
        // A non-empty parsed video link wins; otherwise the page link is scraped.
        play(StringUtils.isNotEmpty(detail.getParseVideoLink()) ? detail.getParseVideoLink() : detail.getPlayLink());
    }

    /**
     * The page is tried with each of the presenter's scrapers in turn until one yields a stream.
     */
    void play(String url) {
        screen.videoPlayer.showLoading();
        // Each fallback is subscribed only when the previous source errors; the first URL emitted
        // starts playback.
        mPresenter.fetchPlayUrl(url)
                .onErrorResumeNext(mPresenter.fetchCmsPlayUrl(url))
                .onErrorResumeNext(mPresenter.fetchConfigUrl(url))
                .subscribe(new ApiErrorObserver<String>() {
                    @Override
                    public void onNext(String videoUrl) {
                        screen.videoPlayer.setUp(videoUrl, false, playDetail.getTitle());
                        screen.videoPlayer.startPlayLogic();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Overriding onError skips ApiErrorObserver's status-code toasts; the
                        // failure is shown only in the player's log.
                        screen.videoPlayer.appendLog("视频地址解析失败, 请切换线路重试!");
                    }
                });
    }

    /**
     * The progress of the current episode is saved before the next one loads.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_EPISODE")
    public void switchEpisode(String episodeLink) {
        // Progress is read before releaseAndHide, so the saved position belongs to the episode
        // being left.
        screen.saveProgress(mPresenter::updateWatchTime);
        screen.videoPlayer.releaseAndHide();
        // Updated before loading so a retry after a failure reloads the new episode.
        link = episodeLink;
        mPresenter.loadDetail(link);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE")
    public void switchLine(Integer index) {
        screen.videoPlayer.releaseAndHide();
        // The chosen line is a page URL that goes through the same fetch chain as the first play.
        play(playDetail.getLines().get(index));
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE_BY_POPUP")
    public void switchLineByPopup(Integer index) {
        // Same as switchLine; the popup posts under its own tag.
        switchLine(index);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "COLLECT")
    public void onCollectClick(String s) {
        // Collecting is toggled only when checkLogin returns true.
        if (mPresenter.checkLogin()) {
            mPresenter.toggleCollect();
        }
    }

    public void setCollected(boolean collected) {
        screen.videoPlayer.setCollect(collected);
    }

    public void setCollectEnabled(boolean enabled) {
        screen.videoPlayer.setCollectEnabled(enabled);
    }

    public void showLoadError() {
        screen.tvError.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        // An empty result shows the same error view, so tapping it retries.
        showLoadError();
    }

    public void setLoading(boolean loading) {
        screen.setLoading(loading);
    }

    public void bindAdData(View adView) {
        screen.bindAd(adView);
    }

    public void showAd() {
        screen.flAd.setVisibility(View.VISIBLE);
    }

    public void setAdLoading(boolean loading) {

    }

    @Override
    public void showLoading() {
        screen.setLoading(true);
    }

    @Override
    public void hideLoading() {
        screen.setLoading(false);
    }

    @Override
    public void showMessage(@NonNull String message) {
        MessageHelper.showInfo(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the player enter or leave full screen on rotation.
        screen.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, e.g. to leave full screen; the activity closes
        // only if it did not use it.
        if (screen.handleBack(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved on every pause, so leaving the app keeps the watch time.
        screen.pause(mPresenter::updateWatchTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down.
        screen.videoPlayer.releaseAll();
        super.onDestroy();
    }
}
