/*
 * Plays one episode while a PlayScreen helper holds the player, the episode rows, the comments and
 * the ad slot. An injected presenter loads the data and records progress, history and collect
 * state. The link field starts from the intent extra and is replaced by switchEpisode, which saves
 * the old progress, releases the player and asks the presenter for the new link. showPlayDetail
 * then binds the detail, keeps the selected episode's name for history and starts the cached
 * video. Two main-thread EventBus subscriptions handle episode switches and collect taps.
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
import info.quanovan.funemo.core.presenter.NewPlayDetailPresenter;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.di.component.DaggerNewPlayDetailComponent;
import info.quanovan.funemo.di.module.PlayDetailModule;
import info.quanovan.funemo.mvp.contract.PlayDetailView;
import info.quanovan.funemo.util.MessageHelper;

import javax.inject.Inject;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 播放详情: plays the cached video of the "link" extra, lists its episodes by line and its
 * comments.
 */
public class NewPlayDetailActivity extends BaseActivity<NewPlayDetailPresenter> implements PlayDetailView {

    @Inject
    CommentAdapter commentAdapter;

    PlayScreen screen;

    private String link;
    /**
     * Set from screen.showDetail. The history callback reads it when it runs, so it names the
     * episode loaded last.
     */
    private String episodeName;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerNewPlayDetailComponent.builder()
                .playDetailModule(new PlayDetailModule(this))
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
        // screen is built first, because every other method here reads its views.
        screen = new PlayScreen(this);
        link = getIntent().getStringExtra("link");
        // The lambda reads the link field at click time, so after a switch a retry reloads the
        // newest episode, not the one the screen opened with.
        screen.tvError.setOnClickListener(v -> mPresenter.initPlayDetail(link));
        screen.bindComments(this, commentAdapter, () -> mPresenter.checkLoginBeforePay(),
                content -> mPresenter.sendComment(content, null, null, null));
        screen.resumeAndRecordOnPrepared(() -> mPresenter.getVideoLink(),
                () -> mPresenter.recordHistory(episodeName));
    }

    public void showPlayDetail(PlayDetail detail) {
        // switchEpisode is passed as the episode click handler, so a tap on a row takes the same
        // save-and-reload path as the event.
        episodeName = screen.showDetail(detail, this::switchEpisode);
        screen.videoPlayer.setPlayDetail(detail);
        screen.videoPlayer.setUp(detail.getCacheVideoUrl(), false, detail.getTitle());
        screen.videoPlayer.startPlayLogic();
    }

    /**
     * The progress of the current episode is saved before the next one loads.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_EPISODE")
    public void switchEpisode(String episodeLink) {
        // Progress is saved before release, while the old episode is still in the player.
        screen.saveProgress(mPresenter::updateProgress);
        screen.videoPlayer.releaseAndHide();
        // The field changes before the load, because a retry reads it later.
        link = episodeLink;
        mPresenter.initPlayDetail(link);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "COLLECT")
    public void onCollectClick(String s) {
        // The collect event is dropped unless the presenter's login check passes.
        if (mPresenter.checkLoginBeforePay()) {
            mPresenter.toggleCollect();
        }
    }

    public void onCountdownTick() {
        // Clicks the player's own next button, so the countdown runs the same code as a user tap.
        screen.videoPlayer.playNextButton.performClick();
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

    /**
     * A network error or an empty result shows the same retry text as a load error.
     */
    public void showNetError() {
        showLoadError();
    }

    public void showEmptyView() {
        showLoadError();
    }

    public void setLoading(boolean loading) {
        screen.setLoading(loading);
    }

    public void bindAdData(View adView) {
        screen.bindAd(adView);
        // The slot is shown once the ad is bound; hideAd empties it and hides it again.
        screen.flAd.setVisibility(View.VISIBLE);
    }

    public void setAdLoading(boolean loading) {

    }

    public void hideAd() {
        screen.flAd.removeAllViews();
        screen.flAd.setVisibility(View.GONE);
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
        screen.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // PlayScreen handles back first, and the activity closes only when handleBack returns
        // false.
        if (screen.handleBack(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // screen.pause gets updateProgress as its progress sink whenever the screen is left.
        screen.pause(mPresenter::updateProgress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        screen.videoPlayer.releaseAll();
        super.onDestroy();
    }
}
