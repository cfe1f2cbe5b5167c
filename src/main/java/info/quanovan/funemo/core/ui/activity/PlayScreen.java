package info.quanovan.funemo.core.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.core.model.entity.VideoLink;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.core.ui.view.DiVideoPlayer;

/**
 * The views of activity_play_detail and what both play screens (PlayDetailActivity,
 * NewPlayDetailActivity) do with them alike; each screen passes in its own presenter's calls.
 */
final class PlayScreen {

    /**
     * These callbacks let each Activity plug in its own presenter's methods while this class holds
     * the shared view logic.
     */
    interface LoginCheck {
        boolean isLoggedIn();
    }

    interface CommentSender {
        void send(String content);
    }

    interface ProgressSaver {
        void save(long position, long total);
    }

    interface VideoLinkSource {
        VideoLink get();
    }

    interface EpisodeSwitch {
        void switchTo(String episodeLink);
    }

    final DiVideoPlayer videoPlayer;
    final ProgressBar progressBar;
    final TextView tvError;
    final TextView tvTitle;
    final TextView tvDesc;
    final LinearLayout llEpisodes;
    final FrameLayout flAd;
    final RecyclerView recyclerView;
    final EditText etComment;

    /**
     * Views are looked up on the Activity, so this must run after its content view is set;
     * findViewById returns null before that.
     */
    PlayScreen(Activity activity) {
        videoPlayer = activity.findViewById(R.id.video_player);
        progressBar = activity.findViewById(R.id.progressBar);
        tvError = activity.findViewById(R.id.tv_error);
        tvTitle = activity.findViewById(R.id.tv_title);
        tvDesc = activity.findViewById(R.id.tv_desc);
        llEpisodes = activity.findViewById(R.id.ll_episodes);
        flAd = activity.findViewById(R.id.fl_ad);
        recyclerView = activity.findViewById(R.id.recyclerView);
        etComment = activity.findViewById(R.id.et_comment);
    }

    /**
     * Comment list and send button; a comment is sent (and the input cleared) only when the
     * login check passes.
     */
    void bindComments(Activity activity, CommentAdapter adapter, LoginCheck login, CommentSender sender) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // tv_send is looked up only here and not kept as a field.
        activity.findViewById(R.id.tv_send).setOnClickListener(v -> {
            if (login.isLoggedIn()) {
                sender.send(etComment.getText().toString());
                // The input is cleared only after a send, so a failed login check keeps the typed
                // text.
                etComment.setText("");
            }
        });
    }

    /**
     * Playback resumes from the saved position and is recorded once it has started.
     */
    void resumeAndRecordOnPrepared(VideoLinkSource savedLink, Runnable record) {
        videoPlayer.setEventListener(new DiVideoPlayer.VideoEventListener() {
            @Override
            public void onEvent(String event) {

            }

            @Override
            public void onPrepared() {
                // A null result means there is no saved position, and playback starts from the
                // beginning.
                VideoLink videoLink = savedLink.get();
                if (videoLink != null) {
                    // Seeks to whatever value VideoLink.getDuration holds.
                    videoPlayer.getCurrentPlayer().seekTo(videoLink.getDuration());
                }
                // Recording runs on every prepare, whether or not a seek happened.
                record.run();
            }
        });
    }

    /**
     * Title, description and episodes of the detail; returns the name of the playing episode,
     * or the title when no episode is marked as playing.
     */
    String showDetail(PlayDetail detail, EpisodeSwitch episodeSwitch) {
        tvError.setVisibility(View.GONE);
        tvTitle.setText(detail.getTitle());
        tvDesc.setText(detail.getDesc());
        // bindEpisodes returns the playing episode or null. Each episode view's tag holds its
        // Episode, which the click reads.
        Episode selected = AnimeDetailActivity.bindEpisodes(llEpisodes, detail.getEpisodes(),
                v -> episodeSwitch.switchTo(((Episode) v.getTag()).getLink()));
        return selected == null ? detail.getTitle() : selected.getName();
    }

    /**
     * Hands the player's position and length to the presenter.
     */
    void saveProgress(ProgressSaver saver) {
        // Both values come from getCurrentPlayer, so in fullscreen the fullscreen player's numbers
        // are saved.
        saver.save(videoPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying(),
                videoPlayer.getCurrentPlayer().getDuration());
    }

    void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    void bindAd(View adView) {
        flAd.removeAllViews();
        flAd.addView(adView);
    }

    void onConfigurationChanged(Activity activity, Configuration newConfig) {
        videoPlayer.onOrientationChanged(activity, newConfig, true, true);
    }

    /**
     * True when the player used the back press itself (e.g. left full screen).
     */
    boolean handleBack(Activity activity) {
        // backFromFull is tried only when handleBack returns false.
        return videoPlayer.handleBack() || videoPlayer.backFromFull(activity);
    }

    void pause(ProgressSaver saver) {
        videoPlayer.getCurrentPlayer().onVideoPause();
        saveProgress(saver);
    }

    void resume() {
        videoPlayer.getCurrentPlayer().onVideoResume();
    }
}
