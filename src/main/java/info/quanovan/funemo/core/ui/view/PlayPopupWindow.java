/*
 * Builds a slide-in panel of playback speed and aspect ratio buttons plus an X5 switch, and
 * reports each change through PlaySettingListener. Each button keeps its value in its tag, and the
 * green highlight marks the value held in selectedSpeed or selectedRatio. createContentView sets
 * the views and the switch's starting state from PlayerCache, and buildOptions fills the two rows
 * afterwards.
 */
package info.quanovan.funemo.core.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.cache.PlayerCache;

import java.util.ArrayList;
import java.util.List;

public class PlayPopupWindow extends AnimatedPopupWindow {
    ScrollView                scrollView;
    SwitchCompat              switchView;
    QMUIFloatLayout           ratioLayout;
    QMUIFloatLayout           speedLayout;
    private                 int                       itemPadding  = DensityUtils.dpToPx(5.0F);
    /**
     * The defaults equal the list entries 1f and 0, so those buttons start highlighted; click
     * handlers find the previous button by looking up these values in speeds and ratios.
     */
    private                 float                     selectedSpeed = 1f;
    private int selectedRatio = 0;
    /**
     * List order sets the button order, and each button's child index equals its list position,
     * which the indexOf lookups rely on.
     */
    List<Float> speeds = new ArrayList<Float>(){{
        add(.5f);add(1f);add(1.25f);add(1.5f);add(2f);add(2.5f);add(3f);
    }};
    /**
     * The value -4 matches no case in buildOptions, so its button is given empty text.
     */
    List<Integer> ratios = new ArrayList<Integer>(){{
        add(0);add(1);add(2);add(4);add(-4);
    }};
    PlaySettingListener listener;

    public PlayPopupWindow(Context context, PlaySettingListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Appends one button per speed and one per ratio on each call, so it needs createContentView
     * to have set speedLayout and ratioLayout first.
     */
    public void buildOptions() {
        // 循环添加速度
        for (Float i : speeds) {
            TextView textView = new TextView(mContext);
            // Labels use the Float string form, such as 0.5x, 1.0x and 1.25x.
            textView.setText(i + "x");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTag(i);
            textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            // compareTo compares the boxed value numerically, so the entry 1f matches the default
            // speed.
            if (i.compareTo(selectedSpeed)== 0){
                textView.setTextColor(Color.GREEN);
            } else{
                textView.setTextColor(Color.WHITE);
            }
            textView.setOnClickListener(v -> {
                // Clears the highlight at the old speed's list position and then highlights the
                // tapped button; tapping the current speed still notifies the listener.
                Float target = (Float) v.getTag();
                ((TextView) speedLayout.getChildAt(speeds.indexOf(selectedSpeed))).setTextColor(Color.WHITE);
                ((TextView) v).setTextColor(Color.GREEN);
                selectedSpeed = target;
                listener.onSpeedChange(target);
                hide();
            });
            speedLayout.addView(textView);
        }

        // 循环添加比例
        for (Integer i : ratios) {
            TextView textView = new TextView(mContext);
            String desc = "";
            switch (i) {
                case 0:
                    desc = "自适应";
                    break;
                case 1:
                    desc = "16 : 9";
                    break;
                case 2:
                    desc = "4 : 3";
                    break;
                case 4:
                    desc = "铺满屏幕";
                    break;
            }
            textView.setText(desc);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTag(i);
            textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            // The Integer is unboxed to compare with the int default.
            if (i == selectedRatio){
                textView.setTextColor(Color.GREEN);
            } else{
                textView.setTextColor(Color.WHITE);
            }
            textView.setOnClickListener(v -> {
                // Same swap as for speeds; the listener receives the integer code (0, 1, 2, 4 or
                // -4), not the label.
                Integer target = (Integer) v.getTag();
                ((TextView) ratioLayout.getChildAt(ratios.indexOf(selectedRatio))).setTextColor(Color.WHITE);
                ((TextView) v).setTextColor(Color.GREEN);
                selectedRatio = target;
                listener.onRatioChange(target);
                hide();
            });
            ratioLayout.addView(textView);
        }
    }

    @Override
    public List<Animator> getHideAnimators() {
        return new ArrayList<Animator>() {{
            add(ObjectAnimator.ofFloat(scrollView, "translationX", 0f, ScreenUtils.getScreenWidth()));
        }};
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.popup_play, null);
        speedLayout = view.findViewById(R.id.qfl_speed);
        ratioLayout = view.findViewById(R.id.qfl_ratio);
        scrollView = view.findViewById(R.id.sv_menu);
        switchView = view.findViewById(R.id.sc_x5);
        // The state is set before the listener is attached, so loading the cached value does not
        // fire onX5Change.
        switchView.setChecked(PlayerCache.isX5Enabled());
                switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (listener == null){
                        return;
                    }
                    listener.onX5Change(isChecked);
                });
        return view;
    }

    @Override
    public List<Animator> getShowAnimators() {
        return new ArrayList<Animator>() {{
            add(ObjectAnimator.ofFloat(scrollView, "translationX", ScreenUtils.getScreenWidth(), 0f));
        }};
    }

    /**
     * Implemented by the caller to apply the chosen speed, ratio code and X5 state.
     */
    public interface PlaySettingListener{
        void onSpeedChange(Float speed);
        void onRatioChange(Integer ratio);
        void onX5Change(boolean is5x);
    }
}
