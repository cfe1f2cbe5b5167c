/*
 * Hosts four tab pages in a ViewPager linked to a TabLayout. The fragments and their title
 * resources sit in two parallel arrays that the adapter reads by position, so both arrays must
 * keep the same length and order. The activity does no dependency injection and only supplies its
 * layout; all wiring happens in initData.
 */
package info.quanovan.funemo.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.ui.fragment.AnimeCategoryFragment;
import info.quanovan.funemo.core.ui.fragment.CategoryFragment;
import info.quanovan.funemo.core.ui.fragment.HomeFragment;
import info.quanovan.funemo.core.ui.fragment.MineFragment;

/**
 * 主界面: 以标签页承载首页、分类、标签筛选与我的
 */
public class MainActivity extends BaseActivity {

    /**
     * The fragment instances are created once with the activity, and the adapter hands out these
     * same objects; index 0 is the first tab.
     */
    private final Fragment[] pages = {new HomeFragment(), new CategoryFragment(), new AnimeCategoryFragment(), new MineFragment()};
    private final int[] titles = {R.string.tab_home, R.string.tab_category, R.string.tab_tag, R.string.tab_mine};

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ViewPager viewPager = findViewById(R.id.view_pager);
        // A limit equal to the page count (4) keeps every other page alive, so switching tabs
        // never tears a page down.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Runs after setAdapter, so the tabs are built from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
