// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.QMUITabSegment): text tabs with an indicator, kept in step with a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final List<Tab> mTabs = new ArrayList<>();
    private final Container mContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_FIXED;
    private int mSelectedIndex = -1;
    private int mNormalColor = 0xFF666666;
    private int mSelectedColor = 0xFF3A8AFF;
    private boolean mHasIndicator = true;
    private boolean mIndicatorWidthAdjustContent = true;
    private int mItemSpaceInScrollMode;
    private int mTextSize;
    private int mIndicatorHeight;
    private ViewPager mViewPager;
    private boolean mUseAdapterTitle;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Style attributes are ignored and these defaults are fixed, while QMUI reads tab colours,
        // mode, indicator and text size from its attributes.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mContainer = new Container(context);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        updateTabColors();
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
        updateTabColors();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        mContainer.invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        mIndicatorWidthAdjustContent = adjustContent;
        mContainer.invalidate();
    }

    public void setMode(int mode) {
        if (mMode != mode) {
            mMode = mode;
            rebuildTabViews();
        }
    }

    public void setItemSpaceInScrollMode(int space) {
        mItemSpaceInScrollMode = space;
        if (mMode == MODE_SCROLLABLE) {
            rebuildTabViews();
        }
    }

    public void setTabTextSize(int textSize) {
        mTextSize = textSize;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        return this;
    }

    /**
     * Builds the tab views from the tabs added so far.
     */
    public void notifyDataChanged() {
        rebuildTabViews();
    }

    /**
     * No selection listeners exist here, while QMUI notifies each OnTabSelectedListener of
     * selected, unselected and reselected tabs.
     */
    public void selectTab(int index) {
        if (index < 0 || (!mTabs.isEmpty() && index >= mTabs.size())) {
            return;
        }
        boolean changed = mSelectedIndex != index;
        mSelectedIndex = index;
        updateTabColors();
        mContainer.invalidate();
        scrollToTab(index);
        if (changed && mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean useAdapterTitle) {
        mViewPager = viewPager;
        mUseAdapterTitle = useAdapterTitle;
        if (viewPager == null) {
            return;
        }
        // Only onPageSelected is followed, so the indicator jumps once a page settles, while QMUI
        // also follows page scrolling and slides the indicator along with it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mViewPager == viewPager) {
                    selectTab(position);
                }
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                if (mViewPager != pager) {
                    return;
                }
                if (mUseAdapterTitle) {
                    populateFromAdapter(newAdapter);
                }
                if (newAdapter != null && mSelectedIndex >= 0 && mSelectedIndex < newAdapter.getCount()) {
                    pager.setCurrentItem(mSelectedIndex, false);
                }
            }
        });
        if (useAdapterTitle) {
            populateFromAdapter(viewPager.getAdapter());
        }
    }

    /**
     * Titles are read only at setup and when the adapter is swapped, while QMUI also observes the
     * adapter's data set and refills the tabs after notifyDataSetChanged.
     */
    private void populateFromAdapter(@Nullable PagerAdapter adapter) {
        mTabs.clear();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTabs.add(new Tab(title == null ? "" : title));
            }
        }
        rebuildTabViews();
        if (mViewPager != null && !mTabs.isEmpty()) {
            selectTab(Math.min(mViewPager.getCurrentItem(), mTabs.size() - 1));
        }
    }

    private void rebuildTabViews() {
        mContainer.removeAllViews();
        setFillViewport(mMode == MODE_FIXED);
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(mTabs.get(i).getText());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            textView.setOnClickListener(v -> selectTab(index));
            LinearLayout.LayoutParams lp;
            if (mMode == MODE_FIXED) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (i > 0) {
                    lp.leftMargin = mItemSpaceInScrollMode;
                }
            }
            mContainer.addView(textView, lp);
        }
        if (mSelectedIndex >= mTabs.size()) {
            mSelectedIndex = mTabs.isEmpty() ? -1 : mTabs.size() - 1;
        }
        updateTabColors();
        mContainer.invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelectedIndex ? mSelectedColor : mNormalColor);
        }
    }

    private void scrollToTab(int index) {
        if (mMode != MODE_SCROLLABLE) {
            return;
        }
        post(() -> {
            View tab = mContainer.getChildAt(index);
            if (tab != null) {
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
    }

    /**
     * Holds only text, while QMUI's Tab can also carry normal and selected icons and a count
     * badge.
     */
    public static class Tab {
        private final CharSequence mText;

        public Tab(CharSequence text) {
            mText = text;
        }

        public CharSequence getText() {
            return mText;
        }
    }

    private class Container extends LinearLayout {

        Container(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) {
                return;
            }
            TextView tab = (TextView) getChildAt(mSelectedIndex);
            int left = tab.getLeft();
            int right = tab.getRight();
            if (mIndicatorWidthAdjustContent) {
                int textWidth = (int) tab.getPaint().measureText(tab.getText().toString());
                int center = (left + right) / 2;
                left = center - textWidth / 2;
                right = center + textWidth / 2;
            }
            mIndicatorPaint.setColor(mSelectedColor);
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
