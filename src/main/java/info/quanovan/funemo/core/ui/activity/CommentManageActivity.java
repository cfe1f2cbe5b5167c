/*
 * Sets up a toolbar and a tab strip paged by a ViewPager of comment lists, with one
 * CommentManageFragment per tab. A config flag decides whether an extra first tab is shown, and
 * the "current" intent extra selects the starting tab.
 */
package info.quanovan.funemo.core.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.ui.adapter.FragmentTabAdapter;
import info.quanovan.funemo.core.ui.fragment.CommentManageFragment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.statusbar.StatusBarHeight;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.IconPool;

import java.util.ArrayList;
import java.util.List;

public class CommentManageActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.tab) QMUITabSegment mTabSegment;
    @BindView(R.id.vp_page) ViewPager mViewPage;
    @BindView(R.id.view_space) View view_space;

    FragmentTabAdapter tabAdapter;

    List<CommentManageFragment> fragments = new ArrayList<>();

    @Override public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_comment_manage;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("评论管理");
        mToolBar.setNavigationOnClickListener(v -> finish());
        // When translucent bars are supported, the spacer is sized to the status bar height so
        // content starts below it; otherwise it is removed from layout.
        if (NavigationUtils.isTranslucentSupported()) {
            view_space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarHeight.getHeight(this)));
        } else {
            view_space.setVisibility(View.GONE);
        }
        QMUIDisplayHelper.dp2px(Utils.getContext(), 20);

        mTabSegment.setDefaultNormalColor(IconPool.getColor(R.color.white));
        mTabSegment.setDefaultSelectedColor(IconPool.getColor(R.color.white));
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorWidthAdjustContent(false);
        mTabSegment.setMode(1);
        mTabSegment.setItemSpaceInScrollMode(ScreenUtils.getScreenWidth() / 3);
        // With false the strip does not take titles from the pager's adapter, so the tabs are
        // added by hand below.
        mTabSegment.setupWithViewPager(mViewPage, false);

        // Tabs and fragments must be added in the same order because the strip and pager share
        // indexes: with the flag on, index 0 is "ALL", 1 "SELF" and 2 "REPLY"; with it off, "SELF"
        // and "REPLY" are 0 and 1.
        if (AppConfigCache.isShowNewComment()) {
            mTabSegment.addTab(new QMUITabSegment.Tab("最新讨论"));
            fragments.add(CommentManageFragment.newInstance("ALL"));
        }
        mTabSegment.addTab(new QMUITabSegment.Tab("我的评论"));
        mTabSegment.addTab(new QMUITabSegment.Tab("我的消息"));

        fragments.add(CommentManageFragment.newInstance("SELF"));
        fragments.add(CommentManageFragment.newInstance("REPLY"));

        mTabSegment.notifyDataChanged();

        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        mViewPage.setAdapter(tabAdapter);

        // The index applies to whatever tabs exist, so 0 opens "ALL" when the flag is on and
        // "SELF" when it is off; it is not checked against the tab count.
        int current = getIntent().getIntExtra("current", 0);
        mTabSegment.selectTab(current);
        mViewPage.setCurrentItem(current);
    }
}
