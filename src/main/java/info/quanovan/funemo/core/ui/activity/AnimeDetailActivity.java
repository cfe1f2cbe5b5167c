/*
 * Shows one anime's detail page around an injected presenter. setupActivityComponent fills the
 * presenter and the comment adapter. initData finds the views and turns taps on retry, collect,
 * send and load-more into presenter calls. The public show and set methods redraw parts of the
 * page from the data handed in. Episode rows are built by the static bindEpisodes, and tapping one
 * opens playback; collecting and posting a comment run only after checkLogin returns true.
 */
package info.quanovan.funemo.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.presenter.AnimeDetailPresenter;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.di.component.DaggerAnimeDetailActivityInjector;
import info.quanovan.funemo.di.module.AnimeDetailModule;
import info.quanovan.funemo.mvp.contract.AnimeDetailView;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.Utils;

import java.util.List;

import javax.inject.Inject;

/**
 * 动漫详情: cover, title, episodes by line, collect and comments; an episode opens the play screen.
 */
public class AnimeDetailActivity extends BaseActivity<AnimeDetailPresenter> implements AnimeDetailView {

    @Inject
    CommentAdapter commentAdapter;

    Toolbar mToolBar;
    ProgressBar progressBar;
    TextView tvError;
    ImageView ivCover;
    TextView tvTitle;
    TextView tvCollect;
    LinearLayout llEpisodes;
    FrameLayout flAd;
    RecyclerView recyclerView;
    EditText etComment;

    /**
     * One row of episode labels per line; each label carries its Episode as tag. Returns the
     * episode marked as selected, or null.
     */
    static Episode bindEpisodes(LinearLayout layout, List<List<Episode>> lines, View.OnClickListener listener) {
        // Old rows are cleared first, so a repeat call replaces the labels instead of adding to
        // them, even when the new list is empty.
        layout.removeAllViews();
        Episode selected = null;
        // With no lines the layout stays empty and null is returned.
        if (StringUtils.isEmpty(lines)) {
            return null;
        }
        // 8 dp is converted to pixels for this screen. It pads every side of each episode label,
        // and every side but the bottom of each line header.
        int padding = DensityUtils.dpToPx(8);
        for (int i = 0; i < lines.size(); i++) {
            TextView lineText = new TextView(layout.getContext());
            // Lines are numbered from 1: index 0 shows 线路1 and index 2 shows 线路3.
            lineText.setText("线路" + (i + 1));
            lineText.setPadding(padding, padding, padding, 0);
            layout.addView(lineText);
            // Each line scrolls sideways on its own, so a long episode list stays on one row.
            HorizontalScrollView scrollView = new HorizontalScrollView(layout.getContext());
            LinearLayout row = new LinearLayout(layout.getContext());
            for (Episode episode : lines.get(i)) {
                TextView textView = new TextView(layout.getContext());
                textView.setText(episode.getName());
                textView.setPadding(padding, padding, padding, padding);
                // The click listener reads the Episode back from this tag, so the tag has to stay
                // set.
                textView.setTag(episode);
                // The playing episode is shown disabled, so tapping it does nothing.
                textView.setEnabled(!episode.isSelect());
                textView.setOnClickListener(listener);
                row.addView(textView);
                // If more than one episode is marked, the last one in line order is returned,
                // since each match overwrites selected.
                if (episode.isSelect()) {
                    selected = episode;
                }
            }
            scrollView.addView(row);
            layout.addView(scrollView);
        }
        return selected;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds this screen's Dagger component from the app component and this view, then fills
        // the @Inject fields; commentAdapter stays null until this has run.
        DaggerAnimeDetailActivityInjector.builder()
                .animeDetailModule(new AnimeDetailModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The base class inflates this layout; initData looks up its views afterwards.
        return R.layout.activity_anime_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mToolBar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        tvError = findViewById(R.id.tv_error);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvCollect = findViewById(R.id.tv_collect);
        llEpisodes = findViewById(R.id.ll_episodes);
        flAd = findViewById(R.id.fl_ad);
        recyclerView = findViewById(R.id.recyclerView);
        etComment = findViewById(R.id.et_comment);

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> finish());
        // The title extra shows until showAnimeDetail replaces it with the loaded title.
        mToolBar.setTitle(getIntent().getStringExtra("title"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter.setEnableLoadMore(true);
        // Later comment pages are fetched from the cursor the presenter keeps.
        commentAdapter.setOnLoadMoreListener(() -> mPresenter.loadComments(), recyclerView);
        recyclerView.setAdapter(commentAdapter);
        // A retry reloads the same link extra the page was opened with.
        tvError.setOnClickListener(v -> mPresenter.reload(getIntent().getStringExtra("link")));
        tvCollect.setOnClickListener(v -> {
            if (mPresenter.checkLogin()) {
                mPresenter.toggleCollect();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            // A user who is not signed in sends nothing, and the typed text stays in the box.
            if (mPresenter.checkLogin()) {
                mPresenter.postComment(etComment.getText().toString(), null, null, null);
                etComment.setText("");
            }
        });
    }

    public void showAnimeDetail(AnimeDetail detail) {
        tvError.setVisibility(View.GONE);
        // The toolbar and the header both take the loaded title, so the header text replaces the
        // intent title.
        mToolBar.setTitle(detail.getTitle());
        tvTitle.setText(detail.getTitle());
        Utils.getImageLoader().loadImage(this, ImageLoadConfig.newBuilder()
                .setImageView(ivCover)
                .setModel(detail.getCover())
                .setCrossFade(true)
                .build());
        // A banned title shows no episodes.
        if (detail.isBan()) {
            llEpisodes.removeAllViews();
            return;
        }
        // A tap hands the player the detail's title and cover, this page's link extra and the
        // tapped episode's own link. The selected episode that bindEpisodes returns is not used
        // here.
        bindEpisodes(llEpisodes, detail.getEpisodes(), v -> NavigationUtils.playAnime(this,
                detail.getTitle(), detail.getCover(), getIntent().getStringExtra("link"),
                ((Episode) v.getTag()).getLink()));
    }

    public void showLoadError() {
        tvError.setVisibility(View.VISIBLE);
    }

    public void setFavorite(boolean added) {
        tvCollect.setText(added ? "已收藏" : "收藏");
    }

    public void setCollectEnabled(boolean enabled) {
        tvCollect.setEnabled(enabled);
    }

    public void setLoading(boolean b) {
        // The progress bar is driven only through showLoading and hideLoading.
        if (b) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void bindAdData(View adContainer) {
        // An earlier ad view is removed first, so only the new ad stays in the slot.
        flAd.removeAllViews();
        flAd.addView(adContainer);
    }

    /**
     * Called once the ad is dismissed.
     */
    public void onAdShown() {
        flAd.removeAllViews();
    }

    public void onAdded() {

    }

    public void onRead() {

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
        // Messages are shown through the shared MessageHelper instead of a view on this page.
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
}
