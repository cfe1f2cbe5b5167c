/*
 * Shows a ranking list for one type string, loaded lazily from a remote API into a
 * swipe-to-refresh RecyclerView. newInstance stores the type in the arguments. initData builds the
 * adapter with that type and wires pull-to-refresh to loadData and item taps to the detail screen.
 * loadData fetches the list on an IO thread and delivers it on the main thread, where it replaces
 * the adapter data. For types other than PLAY and COLLECTION, lists of 60 items or fewer get a
 * single footer that leads to the VIP page. A scroll listener pauses Glide loads while the list
 * moves.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.pay.RecommendApi;
import info.quanovan.funemo.core.model.entity.RankingItem;
import info.quanovan.funemo.core.ui.adapter.RankingAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.ui.base.LazyLoadFragment;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RankingFragment extends LazyLoadFragment {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refreshLayout)
  SwipeRefreshLayout refreshLayout;
  RankingAdapter rankingAdapter;


  /**
   * The type is read back from the arguments in initData, loadData and onNext, so every caller
   * must create the fragment through this method.
   */
  public static RankingFragment newInstance(String type) {
    RankingFragment fragment = new RankingFragment();
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public View initView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    return inflater.inflate(R.layout.srl_recycle, null);
  }

  /**
   * Left empty because this fragment injects nothing and has no presenter.
   */
  @Override public void setupFragmentComponent(
      @NonNull AppComponent appComponent) {

  }

  @Override public void loadData() {
    // The spinner is turned off again in both onApiError and onNext.
    refreshLayout.setRefreshing(true);
    // timeout sits before retryWhen, so each resubscription made by RetryHandler gets its own
    // 2-second limit; bindToLifecycle ends the stream with the fragment's lifecycle.
    Utils.getRepositoryManager()
        .obtainRetrofitService(RecommendApi.class)
        .ranking(getArguments().getString("type"))
        .timeout(2, TimeUnit.SECONDS)
        .retryWhen(new RetryHandler(1, 1))
        .subscribeOn(Schedulers.io())
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiErrorObserver<List<RankingItem>>() {
          @Override public void onApiError(Throwable e, int resultCode) {
            super.onApiError(e, resultCode);
            // The view may already be unbound when the error arrives, hence the null check.
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            // Only a resultCode of 0 shows the generic retry toast, and the helper is reset right
            // after showing it.
            if (resultCode == 0) {
              MessageHelper toastHelper = MessageHelper.getInstance();
              toastHelper.show("操作失败，请稍后重试!");
              toastHelper.reset();
            }
          }

          @Override public void onNext(List<RankingItem> rankingItems) {
            // Without a bound refreshLayout the views are gone, so the result is dropped.
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(false);
            rankingAdapter.setNewData(rankingItems);
            String type = getArguments().getString("type");
            // PLAY and COLLECTION return after setting data, so their footer state is never
            // touched.
            if ("PLAY".equals(type) || "COLLECTION".equals(type)) return;
            // Example: 61 items with a footer present removes it; 40 items with no footer adds
            // one; 40 items with a footer already present does nothing, so there is never more
            // than one footer.
            if (rankingItems.size() > 60 && rankingAdapter.getFooterLayoutCount() > 0) {
              rankingAdapter.removeAllFooterView();
            } else if (rankingItems.size() <= 60 && rankingAdapter.getFooterLayoutCount() == 0) {
              TextView textView = new TextView(getContext());
              RecyclerView.LayoutParams params =
                  new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                      RecyclerView.LayoutParams.WRAP_CONTENT);
              textView.setLayoutParams(params);
              // Any type other than JP_MOVIE and HANJU falls through to the last label.
              if ("JP_MOVIE".equals(type)) {
                textView.setText("继续查看剩余500+日剧");
              } else if ("HANJU".equals(type)) {
                textView.setText("继续查看剩余500+韩剧");
              } else {
                textView.setText("继续查看剩余200+泰剧");
              }
              textView.setTextColor(IconPool.getColor(R.color.text_dark_gray));
              textView.setGravity(Gravity.CENTER);
              // Adds 10 dp of padding above and below, converted to pixels for the current screen
              // density.
              textView.setPadding(0, DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10));
              // A tap shows a long toast, then opens the VIP page with the view's context.
              textView.setOnClickListener(v -> {
                Toast.makeText(getContext(), "抱歉, 该功能暂为会员功能, 请激活后使用!", Toast.LENGTH_LONG).show();
                NavigationUtils.openVipPage(v.getContext());
              });
              rankingAdapter.addFooterView(textView);
            }
          }
        });
  }

  @Override public void initData(
      @Nullable Bundle savedInstanceState) {
    setRefreshColors();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The adapter starts with no data; onNext fills it through setNewData.
    rankingAdapter = new RankingAdapter(null, getArguments().getString("type"));
    recyclerView.setAdapter(rankingAdapter);
    // Pulling down reruns the whole request, including its timeout and retry.
    refreshLayout.setOnRefreshListener(() -> loadData());
    rankingAdapter.setOnItemClickListener((adapter, view, position) -> {
      RankingItem rankingItem = ((RankingAdapter) adapter).getItem(position);
      NavigationUtils.openDetail(getActivity(), rankingItem.getTitle(), rankingItem.getUrl());
    });

    // scrollListener is a field initialised when the fragment is constructed, so it already exists
    // here.
    recyclerView.addOnScrollListener(scrollListener);
  }


  /**
   * Resumes Glide requests when scrolling stops and pauses them during any other scroll state.
   */
  RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Returns early so Glide.with is not called with an activity that is missing or finishing.
      if (getActivity() == null || getActivity().isFinishing()) return;
      // Activity.isDestroyed exists only from API 17, so that check is gated on the SDK version.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
          && getActivity().isDestroyed()) {
        return;
      }

      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        Glide.with(getActivity()).resumeRequests();
      } else {
        Glide.with(getActivity()).pauseRequests();
      }
    }
  };

  /**
   * Does nothing before refreshLayout is bound; the colours come from ThemeCache.
   */
  public void setRefreshColors() {
    if (refreshLayout == null) return;
    refreshLayout.setColorSchemeResources(ThemeCache.getColors());
  }
}
