/*
 * Lazily loaded fragment that shows WeekUpdate items in a vertical RecyclerView and opens a detail
 * screen when one is tapped. The list travels through the fragment arguments under the key "data":
 * newInstance puts it there, setData overwrites it, and loadData reads it back into the adapter.
 * initView creates the adapter. loadData and initData use it without a null check, so initView
 * must run before either.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.WeekUpdate;
import info.quanovan.funemo.core.ui.adapter.WeekUpdateAdapter;
import info.quanovan.funemo.mvp.ui.base.LazyLoadFragment;
import info.quanovan.funemo.util.NavigationUtils;

import java.io.Serializable;
import java.util.List;

public class WeekUpdateFragment extends LazyLoadFragment {

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  List<WeekUpdate> weekUpdates = null;

  WeekUpdateAdapter adapter;

  public static WeekUpdateFragment newInstance(List<WeekUpdate> weekUpdates) {

    WeekUpdateFragment fragment = new WeekUpdateFragment();
    Bundle args = new Bundle();
    // The cast fails with ClassCastException if the list implementation is not Serializable.
    args.putSerializable("data", (Serializable) weekUpdates);
    fragment.setArguments(args);
    return fragment;
  }

  // Also stores the list in the arguments so a later lazyLoad() picks it up
  public void setData(@Nullable Object data) {
    weekUpdates = (List<WeekUpdate>) data;
    // Needs arguments already set, as newInstance does; otherwise getArguments() returns null
    // here.
    getArguments().putSerializable("data", (Serializable) weekUpdates);
    // Before initView there is no adapter, so the list is only stored and loadData shows it later.
    if (adapter == null) {
      return;
    }
    adapter.setNewData(weekUpdates);
  }

  /**
   * Left empty, so nothing is injected into this fragment.
   */
  @Override
  public void setupFragmentComponent(@NonNull AppComponent appComponent) {

  }

  @Override
  public View initView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The field is still null unless setData ran first; loadData replaces the contents afterwards.
    adapter = new WeekUpdateAdapter(weekUpdates);
    return inflater.inflate(R.layout.fragment_homechild, null);
  }

  @Override
  public void loadData() {
    weekUpdates = (List<WeekUpdate>) getArguments().getSerializable("data");
    adapter.setNewData(weekUpdates);
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);

    // The lambda's adapter parameter shadows the field, so the item is read through this.adapter
    // by its tapped position.
    adapter.setOnItemClickListener((adapter, v, position) -> {
      WeekUpdate item = this.adapter.getItem(position);
      NavigationUtils.openDetail(getActivity(), item.getTitle(), item.getLink());
    });
  }
}
