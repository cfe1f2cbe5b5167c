/*
 * Base dialog fragment wired into the MVP framework. It holds an injected presenter, exposes a
 * BehaviorSubject of fragment lifecycle events for RxLifecycle, and builds a per-fragment cache
 * lazily. Subclasses supply their layout through initView, and the presenter's onDestroy runs when
 * the fragment is destroyed.
 */
package info.quanovan.funemo.mvp.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;

public abstract class BaseDialogFragment<P extends com.jess.arms.mvp.IPresenter>
        extends DialogFragment implements IFragment, FragmentLifecycleable {

    /**
     * A BehaviorSubject replays the latest lifecycle event to each new subscriber, and
     * provideLifecycleSubject returns this same instance.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    @Inject
    @Nullable
    protected P mPresenter;
    private com.jess.arms.integration.cache.Cache<String, Object> cache;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout creation is delegated to the subclass's IFragment initView.
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDestroy();
        // The presenter is cleared after its onDestroy so the destroyed fragment no longer
        // references it.
        mPresenter = null;
    }

    @NonNull
    @Override
    public final Subject<FragmentEvent> provideLifecycleSubject() {
        return lifecycleSubject;
    }

    @NonNull
    @Override
    public synchronized com.jess.arms.integration.cache.Cache<String, Object> provideCache() {
        // Built on first request from the app component's cache factory as a fragment cache and
        // reused afterwards. The method is synchronized so concurrent first calls build only one
        // cache.
        if (cache == null)
            cache = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(getActivity()).cacheFactory().
                    build(com.jess.arms.integration.cache.CacheType.FRAGMENT_CACHE);
        return cache;
    }
}
