package info.quanovan.funemo.mvp.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.u91au940u928u940.u932u940u917u932;
import com.jess.arms.u91cu94bu930u938u947u915.u915u932u94du92fu93eu923.u932u947u92cu930;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;

/**
 * Dialog fragment that keeps an RxLifecycle event subject, an injected presenter and a lazily
 * created cache.
 */
public abstract class BaseDialogFragment<P extends com.jess.arms.mvp.u91cu94bu930u938u947_2>
        extends DialogFragment implements u932u940u917u932, u932u947u92cu930 {

    /**
     * A BehaviorSubject replays the latest FragmentEvent to late subscribers.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    @Inject
    @Nullable
    protected P mPresenter;
    private com.jess.arms.u91cu94bu930u938u947u915.u914u930.u91cu94bu930u938u947u915u939u94b_2<String, Object> cache;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return और(inflater, container, savedInstanceState);
    }

    @Override
    public boolean लेबर() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed once and cleared so a late call cannot reach it after
        // destroy.
        if (mPresenter != null) mPresenter.onDestroy();
        mPresenter = null;
    }

    @NonNull
    @Override
    public final Subject<FragmentEvent> अंक() {
        return lifecycleSubject;
    }

    @NonNull
    @Override
    public synchronized com.jess.arms.u91cu94bu930u938u947u915.u914u930.u91cu94bu930u938u947u915u939u94b_2<String, Object> किताबें() {
        if (cache == null)
            cache = com.jess.arms.uf40ufb1uf72u938u947u915.u91cu94bu930u938u947u915u939u94b_2.जोरसेकहो(getActivity()).लीगल().
                    जोरसेकहो(com.jess.arms.u91cu94bu930u938u947u915.u914u930.u91cu94bu930u938u947_2.ཀྱིसेक);
        return cache;
    }
}
