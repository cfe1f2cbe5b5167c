/*
 * Shows a ranking screen with five tabs, each backed by a RankingFragment built for one category
 * key and paged by a ViewPager that the tab segment follows. initData sets up the toolbar, the tab
 * segment and a spacer for the navigation bar, then builds the fragments and the pager adapter.
 * For non-VIP users it also requests an interstitial ad whose callbacks are forwarded to
 * AdCallbacks. onDestroy calls AdManager.destroy once the activity is being torn down.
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
import info.quanovan.funemo.core.ui.fragment.RankingFragment;
import info.quanovan.funemo.util.AdCallbacks;
import info.quanovan.funemo.util.ad.AdManager;
import info.quanovan.funemo.util.CsjAdHelper;
import info.quanovan.funemo.util.GdtAdHelper;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.NetworkUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mTabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.mViewPage)
    ViewPager mViewPage;
    FragmentTabAdapter fragmentAdapter;
    /**
     * The order of this list must match the order of the tabs added in initData: tab i shows
     * fragment i.
     */
    List<RankingFragment> fragments = new ArrayList<>();
    @BindView(R.id.view_space)
    View view_space;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad teardown runs after the base class has finished its own destroy work.
        AdManager.destroy();
    }

    /**
     * No dependency injection component is set up for this screen.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Returns the layout resource for this screen.
        return R.layout.activity_ranking;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.string_ranking));
        // The back arrow closes the screen with the top_in/top_out transition instead of the
        // default one.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.top_in, R.anim.top_out);
        });

        // 20dp is converted to pixels once, and the result is used both as the gap between tabs in
        // scroll mode and as the segment's left padding.
        int space = QMUIDisplayHelper.dp2px(Utils.getContext(), 20);
        mTabSegment.setDefaultNormalColor(IconPool.getColor(R.color.white));
        mTabSegment.setDefaultSelectedColor(IconPool.getColor(R.color.white));
        mTabSegment.setHasIndicator(true);
        mTabSegment.setMode(0);
        mTabSegment.setItemSpaceInScrollMode(space);
        // Passing false means the tab titles come from the tabs added below rather than from the
        // pager adapter.
        mTabSegment.setupWithViewPager(mViewPage, false);
        mTabSegment.setPadding(space, 0, 0, 0);

        mTabSegment.addTab(new QMUITabSegment.Tab("播放"));
        mTabSegment.addTab(new QMUITabSegment.Tab("收藏"));
        mTabSegment.addTab(new QMUITabSegment.Tab("日剧"));
        mTabSegment.addTab(new QMUITabSegment.Tab("韩剧"));
        mTabSegment.addTab(new QMUITabSegment.Tab("泰剧"));

        // The segment is refreshed only after all five tabs are added, and then the first tab,
        // "播放", is selected to match page 0.
        mTabSegment.notifyDataChanged();
        mTabSegment.selectTab(0);

        // Reserve room for the navigation bar when the device has one
        if (NavigationUtils.hasNavigationBar()) {
            // The spacer's height is set to the navigation bar height, so the bottom of the
            // content is not drawn under the bar.
            view_space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NavigationUtils.getNavigationBarHeight()));
        } else {
            view_space.setVisibility(View.GONE);
        }

        // Each fragment gets one category key, in the same order as the tab titles above, from
        // PLAY through TAIJU.
        fragments.add(RankingFragment.newInstance("PLAY"));
        fragments.add(RankingFragment.newInstance("COLLECTION"));
        fragments.add(RankingFragment.newInstance("JP_MOVIE"));
        fragments.add(RankingFragment.newInstance("HANJU"));
        fragments.add(RankingFragment.newInstance("TAIJU"));
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        mViewPage.setAdapter(fragmentAdapter);
        // VIP users skip the ad request entirely.
        if (!UserCache.isVip()) {
            GdtAdHelper.loadInterstitial(this, "YOUR_AD_POSITION_ID", new GdtAdHelper.AdCallback() {
                @Override
                public boolean onFail() {
                    // With the network up this returns false and shows nothing else. With no
                    // network it opens CsjAdHelper's full-screen video with a null callback and
                    // returns true.
                    if (NetworkUtils.isNetworkAvailable()) {
                        return false;
                    }
                    CsjAdHelper.showFullScreenVideo(RankingActivity.this, null);
                    return true;
                }

                @Override
                public void onClose() {
                    // Here and in the callbacks below, this is the anonymous AdCallback, not the
                    // activity.
                    AdCallbacks.close(this);
                }

                @Override
                public void onShow() {
                    AdCallbacks.show(this);
                }

                @Override
                public void onClick(String errCode) {
                    AdCallbacks.error(this, errCode);
                }

                @Override
                public void onLeaveApp() {
                    AdCallbacks.skip(this);
                }

                @Override
                public void onReward() {
                    AdCallbacks.complete(this);
                }
            });
        }
    }

}
