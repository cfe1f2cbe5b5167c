/*
 * Builds a slide-in menu that lists play sources ("源N") and grouped episode labels as TextViews in
 * two float layouts, and tracks which one of each is highlighted. Tapping an item hides the popup,
 * moves the green highlight and posts the choice on EventBus: a source posts its position, an
 * episode posts its link. playNext picks the next episode by clicking the next non-empty label, so
 * it takes the same path as a tap. The views are assigned in createContentView, so showLines,
 * showDetail and playNext need it to have run first.
 */
package info.quanovan.funemo.core.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PlayMenuPopupWindow extends AnimatedPopupWindow {

    QMUIFloatLayout lineLayout;
    QMUIFloatLayout episodeLayout;
    ScrollView  scrollView;
    TextView lineHint;
    /**
     * Index of the highlighted source, which is also its child position in lineLayout; click
     * handlers use it to find and un-highlight the previous button.
     */
    private              int selectedLine      = 0;
    /**
     * Child position in episodeLayout of the highlighted episode, counting separators; showDetail
     * sets it to -1 while no episode is flagged as selected.
     */
    private              int selectedEpisode   = 0;
    private              int itemPadding       = DensityUtils.dpToPx(5.0F);

    public PlayMenuPopupWindow(Context context) {
        super(context);
    }

    /**
     * Takes the child after selectedEpisode, starting at child 0 when it is -1, and reports that
     * there is no next episode when that child would be past the end.
     */
    public void playNext() {
        if (episodeLayout.getChildCount() == 0) {
            MessageHelper.showError("没有下一集了");
            return;
        }

        if (selectedEpisode == episodeLayout.getChildCount() - 1) {
            MessageHelper.showError("没有下一集了");
            return;
        }
        int next = selectedEpisode + 1;
        TextView textView = (TextView) episodeLayout.getChildAt(next);
        if (textView == null) {
            MessageHelper.showError("切换失败, 请返回重试!");
            return;
        }
        // Separators and unnamed episodes have empty text. Moving a local index past them walks
        // forward until a named label or the end is reached.
        while (StringUtils.isEmpty(textView.getText().toString())) {
            // 下一集为空, 跳过
            if (++next >= episodeLayout.getChildCount()) {
                MessageHelper.showError("没有下一集了");
                return;
            }
            textView = (TextView) episodeLayout.getChildAt(next);
        }
        // performClick runs the label's own listener, which hides the popup, moves the highlight
        // and posts the episode link.
        textView.performClick();
        MessageHelper.showInfo("正在为你切换 " + textView.getText() + ", 请稍后...");
    }

    /**
     * Rebuilds only the source row, highlighting the link at playIndex; the episode row is left as
     * it is. If no position equals playIndex, selectedLine keeps its previous value.
     */
    public void showLines(List<String> playLinks, int playIndex) {
        lineLayout.removeAllViews();
        if (StringUtils.isNotEmpty(playLinks)) {
            for (int i = 0; i < playLinks.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setText("源" + (i + 1));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // The view holds two tags: the plain tag keeps the position that the click handler
                // parses back, and the keyed tag keeps the link.
                textView.setTag(i);
                textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                textView.setTag(R.string.tag_key, playLinks.get(i));
                if (playIndex == i){
                    selectedLine = i;
                    textView.setTextColor(Color.GREEN);
                } else{
                    textView.setTextColor(Color.WHITE);
                }
                textView.setOnClickListener(v -> {
                    // Tapping the source that is already highlighted does nothing; any other tap
                    // hides the popup, swaps the colours and posts the position.
                    int target = Integer.parseInt(v.getTag().toString());
                    if (target == selectedLine) {
                        return;
                    }
                    hide();
                    ((TextView) v).setTextColor(Color.GREEN);
                    TextView previous = (TextView) lineLayout.getChildAt(selectedLine);
                    if (previous != null) {
                        previous.setTextColor(Color.WHITE);
                    }

                    selectedLine = target;
                    // Subscribers receive the zero-based position, not the link: tapping 源3 posts
                    // 2.
                    EventBus.getDefault().post(target, "SWITCH_PLAY_LINE_BY_POPUP");
                });

                lineLayout.addView(textView);
            }
        }
    }

    /**
     * Rebuilds both rows from a PlayDetail. The source whose link equals getPlayLink is
     * highlighted, and each episode keeps its link in the keyed tag and its child position in the
     * plain tag.
     */
    public void showDetail(PlayDetail playDetail) {
        lineLayout.removeAllViews();
        episodeLayout.removeAllViews();
        if (StringUtils.isNotEmpty(playDetail.getLines())) {
            for (int i = 0; i < playDetail.getLines().size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setText("源" + (i + 1));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTag(i);
                textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                textView.setTag(R.string.tag_key, playDetail.getLines().get(i));
                if (playDetail.getPlayLink().equals(playDetail.getLines().get(i))){
                    selectedLine = i;
                    textView.setTextColor(Color.GREEN);
                } else{
                    textView.setTextColor(Color.WHITE);
                }
                textView.setOnClickListener(v -> {
                    int target = Integer.parseInt(v.getTag().toString());
                    if (target == selectedLine) {
                        return;
                    }
                    hide();
                    ((TextView) v).setTextColor(Color.GREEN);
                    TextView previous = (TextView) lineLayout.getChildAt(selectedLine);
                    if (previous != null) {
                        previous.setTextColor(Color.WHITE);
                    }

                    selectedLine = target;
                    EventBus.getDefault().post(target, "SWITCH_PLAY_LINE_BY_POPUP");
                });

                lineLayout.addView(textView);
            }
        } else {
            // With no sources, the source row and its hint are hidden and only the episode row is
            // filled.
            lineHint.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
        }
        // index follows the child count, separators included, so each tag equals the view's
        // position: groups of 2 and 3 episodes give tags 0 and 1, a separator at 2, then 3, 4 and
        // 5.
        int index = 0;
        // Stays -1 unless an episode reports isSelect; if several do, the last one wins.
        selectedEpisode = -1;
        if (StringUtils.isNotEmpty(playDetail.getEpisodes())) {
            for (int i = 0; i < playDetail.getEpisodes().size(); i++) {
                List<Episode> episodes = playDetail.getEpisodes().get(i);
                for (int j = 0; j < episodes.size(); j++) {
                    TextView textView = new TextView(mContext);
                    textView.setText(episodes.get(j).getName());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    textView.setTag(index);
                    textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    textView.setTag(R.string.tag_key, episodes.get(j).getLink());
                    if (episodes.get(j).isSelect()){
                        selectedEpisode = index;
                        textView.setTextColor(Color.GREEN);
                    } else{
                        textView.setTextColor(Color.WHITE);
                    }
                    textView.setOnClickListener(v -> {
                        int target = Integer.parseInt(v.getTag().toString());
                        if (target == selectedEpisode) {
                            return;
                        }
                        hide();
                        ((TextView) v).setTextColor(Color.GREEN);
                        // Skipped when nothing was selected, because getChildAt(-1) returns null.
                        if (selectedEpisode >= 0) {
                            ((TextView) episodeLayout.getChildAt(selectedEpisode)).setTextColor(Color.WHITE);
                        }

                        selectedEpisode = target;

                        MessageHelper.showInfo("切换中, 请稍后~");
                        // Unlike a source tap, an episode tap posts the episode's link string,
                        // read from the keyed tag.
                        EventBus.getDefault().post(v.getTag(R.string.tag_key).toString(), "SWITCH_PLAY_EPISODE");
                    });

                    episodeLayout.addView(textView);
                    index++;
                }
                // 分组之间插入一条分隔线
                if (i != playDetail.getEpisodes().size()-1){
                    TextView textView = new TextView(mContext);
                    // It gets tag -1, no text and no click listener, so playNext passes over it
                    // because its text is empty.
                    textView.setTag(-1);
                    textView.setBackgroundColor(IconPool.getColor(R.color.white));
                    // Requests full width and a 1dp height, filled with the white colour from
                    // IconPool.
                    episodeLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1.0F)));
                    index++;
                }
            }
        }
    }

    @Override
    public List<Animator> getHideAnimators() {
        // Slides the menu from its resting place to one screen width to the right, off screen.
        return new ArrayList<Animator>() {{
            add(ObjectAnimator.ofFloat(scrollView, "translationX", 0f, ScreenUtils.getScreenWidth()));
        }};
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent; assigns the four views the other methods use.
        View view = inflater.inflate(R.layout.popup_play_menu, null);
        lineLayout = view.findViewById(R.id.qfl_line);
        episodeLayout = view.findViewById(R.id.qfl_episode);
        scrollView = view.findViewById(R.id.sv_menu);
        lineHint = view.findViewById(R.id.tv_switch_hint);
        return view;
    }

    @Override
    public List<Animator> getShowAnimators() {
        // The reverse of the hide animation: the menu enters from one screen width to the right.
        return new ArrayList<Animator>() {{
            add(ObjectAnimator.ofFloat(scrollView, "translationX", ScreenUtils.getScreenWidth(), 0f));
        }};
    }

}
