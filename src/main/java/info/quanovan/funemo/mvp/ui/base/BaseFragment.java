package info.quanovan.funemo.mvp.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;

/**
 * Lazily loading fragment of the image pages. The pages name its steps in two ways, so each step
 * has two names: component setupFragmentComponent / setupComponent, view initView(inflater) /
 * createView, views ready initData(Bundle) / initView(Bundle), first visible loadData /
 * loadInitialData / initData().
 */
public abstract class BaseFragment extends LazyLoadFragment<IPresenter> {

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        setupComponent(appComponent);
    }

    public void setupComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Forwards to createView, which pages override to supply their view.
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default gives no view.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Calls the one-argument initView(Bundle), not the view-creating overload above.
        initView(savedInstanceState);
    }

    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void loadData() {
        loadInitialData();
    }

    public void loadInitialData() {
        // Calls the no-argument initData(), not initData(Bundle).
        initData();
    }

    public void initData() {
    }
}
