/*
 * Supplies a ViewPager with pages from a fixed list of fragments, using the list position as the
 * page index. Pages leaving the pager's range are hidden rather than detached, and are shown again
 * when the pager asks for them back, so each fragment keeps its view and state.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> fragments;
    private FragmentManager fragmentManager;

    public FragmentTabAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 只隐藏 fragment，不销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Fragment fragment = fragments.get(position);
        // Skipping super.destroyItem keeps the fragment attached. commitAllowingStateLoss lets
        // this run even after state has been saved.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();

    }

    /**
     * 重新显示之前隐藏的 fragment
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }
}
