/*
 * Fragment base that defers loadData until the page is both visible and has its view created, and
 * runs it only once unless forced. onActivityCreated and setUserVisibleHint may arrive in either
 * order, so each records its flag and calls tryLoad, and whichever completes the pair starts the
 * load.
 */
package info.quanovan.funemo.mvp.ui.base;

import android.os.Bundle;

import com.jess.arms.base.BaseFragment;

public abstract class LazyLoadFragment<P extends com.jess.arms.mvp.IPresenter>
        extends BaseFragment<P> {


    /**
     * 当前页面是否可见
     */
    protected boolean isVisibleToUser;
    /**
     * 当前fragment的View是否已经创建完成
     */
    protected boolean isViewCreated;
    /**
     * 当前页面是否已经加载过数据
     */
    protected boolean isDataLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //view加载完成
        isViewCreated = true;

        //尝试加载
        tryLoad();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 可以重写本方法, 但必须首先让本方法的超类方法执行, 才会回调 {@link #loadData()} 执行数据加载
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        tryLoad();
    }

    public boolean tryLoad(boolean forceLoad) {
        // For example, a visible hint before the view exists returns false. onActivityCreated then
        // sets isViewCreated and loads, and later hints return false unless tryLoad(true) is
        // called.
        if (isVisibleToUser && isViewCreated && (!isDataLoaded || forceLoad)) {
            //第一步: 页面可见且 View 已创建时加载数据
            loadData();
            //第二步: 标识数据已经加载完成
            isDataLoaded = true;
            return true;
        }
        return false;
    }

    public boolean tryLoad() {
        // The non-forced form used by both callbacks loads at most once while isDataLoaded stays
        // true.
        return tryLoad(false);
    }

    /**
     * 执行数据加载
     */
    public abstract void loadData();

}
