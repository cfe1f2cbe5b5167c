package info.quanovan.funemo.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.VideoLink;
import info.quanovan.funemo.core.presenter.PlayDetailPresenter;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.core.ui.view.DiVideoPlayer;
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

    @Inject
    CommentAdapter commentAdapter;

    DiVideoPlayer videoPlayer;
    ProgressBar progressBar;
    TextView tvError;
    TextView tvTitle;
    TextView tvDesc;
    LinearLayout llEpisodes;
    FrameLayout flAd;
    RecyclerView recyclerView;
    EditText etComment;

    PlayDetail playDetail;
    private String link;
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
        videoPlayer = findViewById(R.id.video_player);
        progressBar = findViewById(R.id.progressBar);
        tvError = findViewById(R.id.tv_error);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        llEpisodes = findViewById(R.id.ll_episodes);
        flAd = findViewById(R.id.fl_ad);
        recyclerView = findViewById(R.id.recyclerView);
        etComment = findViewById(R.id.et_comment);

        link = getIntent().getStringExtra("link");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commentAdapter);
        tvError.setOnClickListener(v -> mPresenter.loadDetail(link));
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            if (mPresenter.checkLogin()) {
                mPresenter.sendComment(etComment.getText().toString(), null, null, null);
                etComment.setText("");
            }
        });
        // Playback resumes from the saved position and is recorded once it has started.
        videoPlayer.setEventListener(new DiVideoPlayer.VideoEventListener() {
            @Override
            public void onEvent(String event) {

            }

            @Override
            public void onPrepared() {
                VideoLink videoLink = mPresenter.getVideoLink();
                if (videoLink != null) {
                    videoPlayer.getCurrentPlayer().seekTo(videoLink.getDuration());
                }
                mPresenter.recordPlay(episodeName);
            }
        });
    }

    public void showPlayDetail(PlayDetail detail) {
        playDetail = detail;
        tvError.setVisibility(View.GONE);
        tvTitle.setText(detail.getTitle());
        tvDesc.setText(detail.getDesc());
        Episode selected = AnimeDetailActivity.bindEpisodes(llEpisodes, detail.getEpisodes(),
                v -> switchEpisode(((Episode) v.getTag()).getLink()));
        episodeName = selected == null ? detail.getTitle() : selected.getName();
        videoPlayer.setPlayDetail(detail);
        videoPlayer.setPlayLines(detail.getLines(), detail.getDefaultLine());
        play(StringUtils.isNotEmpty(detail.getParseVideoLink()) ? detail.getParseVideoLink() : detail.getPlayLink());
    }

    /**
     * The page is tried with each of the presenter's scrapers in turn until one yields a stream.
     */
    void play(String url) {
        videoPlayer.showLoading();
        mPresenter.fetchPlayUrl(url)
                .onErrorResumeNext(mPresenter.fetchCmsPlayUrl(url))
                .onErrorResumeNext(mPresenter.fetchConfigUrl(url))
                .subscribe(new ApiErrorObserver<String>() {
                    @Override
                    public void onNext(String videoUrl) {
                        videoPlayer.setUp(videoUrl, false, playDetail.getTitle());
                        videoPlayer.startPlayLogic();
                    }

                    @Override
                    public void onError(Throwable e) {
                        videoPlayer.appendLog("视频地址解析失败, 请切换线路重试!");
                    }
                });
    }

    /**
     * The progress of the current episode is saved before the next one loads.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_EPISODE")
    public void switchEpisode(String episodeLink) {
        mPresenter.updateWatchTime(videoPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying(),
                videoPlayer.getCurrentPlayer().getDuration());
        videoPlayer.releaseAndHide();
        link = episodeLink;
        mPresenter.loadDetail(link);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE")
    public void switchLine(Integer index) {
        videoPlayer.releaseAndHide();
        play(playDetail.getLines().get(index));
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE_BY_POPUP")
    public void switchLineByPopup(Integer index) {
        switchLine(index);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "COLLECT")
    public void onCollectClick(String s) {
        if (mPresenter.checkLogin()) {
            mPresenter.toggleCollect();
        }
    }

    public void setCollected(boolean collected) {
        videoPlayer.setCollect(collected);
    }

    public void setCollectEnabled(boolean enabled) {
        videoPlayer.setCollectEnabled(enabled);
    }

    public void showLoadError() {
        tvError.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        showLoadError();
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void bindAdData2(View adView) {
        flAd.removeAllViews();
        flAd.addView(adView);
    }

    public void showAd() {
        flAd.setVisibility(View.VISIBLE);
    }

    public void setAdLoading(boolean loading) {

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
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
        videoPlayer.onOrientationChanged(this, newConfig, true, true);
    }

    @Override
    public void onBackPressed() {
        if (videoPlayer.handleBack() || videoPlayer.backFromFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.getCurrentPlayer().onVideoPause();
        mPresenter.updateWatchTime(videoPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying(),
                videoPlayer.getCurrentPlayer().getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.getCurrentPlayer().onVideoResume();
    }

    @Override
    protected void onDestroy() {
        videoPlayer.releaseAll();
        super.onDestroy();
    }
}
