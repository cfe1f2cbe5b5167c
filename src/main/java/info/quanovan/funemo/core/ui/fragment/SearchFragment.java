/*
 * Runs a search for one keyword under one SearchRule and shows the results in a paged,
 * swipe-to-refresh list. The rule and keyword travel in the fragment arguments, and loadData hands
 * both to the injected SearchPresenter. Load-more calls the presenter's loadPage and
 * pull-to-refresh calls its reload, while showLoading and hideLoading toggle the spinner. Item
 * taps branch on the rule type: HUAYUAN links on the two known hosts are scraped for a download
 * address, other HUAYUAN links open a magnet dialog, BITEHAHA opens a web page, DOWN needs VIP,
 * and anything else opens the detail screen.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.presenter.SearchPresenter;
import info.quanovan.funemo.core.ui.activity.web.WebActivity;
import info.quanovan.funemo.core.ui.adapter.SearchAdapter;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.di.module.SearchModule;
import info.quanovan.funemo.mvp.ui.base.LazyLoadFragment;
import info.quanovan.funemo.mvp.contract.SettingsView;
import info.quanovan.funemo.di.component.DaggerSearchComponent;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.HtmlClient;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.cache.UserCache;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SearchFragment extends LazyLoadFragment<SearchPresenter> implements
    SettingsView {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refreshLayout)
  SwipeRefreshLayout refreshLayout;
  @Inject
  SearchAdapter adapter;
  private String keyword;
  /**
   * Holds the last tapped item; the magnet dialog reads it when an entry is picked, so a dialog
   * built once still acts on the latest tap.
   */
  SearchItem selectedItem;


  MaterialDialog magnetDialog = null;
  LoadingDialog loadingDialog = null;

  final void showMagnetDialog() {
    // The dialog is built on first use and reused afterwards.
    if (magnetDialog == null) {
      MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(getContext());
      mBuilder.items("第三方应用下载", "复制磁力链接");
      mBuilder.itemsCallback((dialog1, itemView, position, text1) -> {
        // Position 0 hands the link to an external app, position 1 copies it, and any other
        // position is ignored.
        switch (position) {
          case 0:
            NavigationUtils.openWithApp(selectedItem.getLink(), "请先安装磁力下载应用");
            break;
          case 1:
            NavigationUtils.copyText(selectedItem.getLink());
            MessageHelper.showInfo("链接已复制");
            break;
          default:
            break;
        }
      });
      magnetDialog = mBuilder.build();
    }
    magnetDialog.show();
  }

  /**
   * The rule must be Serializable because it is stored in the argument bundle.
   */
  public static SearchFragment newInstance(SearchRule searchRule, String key) {
    SearchFragment fragment = new SearchFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("rule", searchRule);
    bundle.putString("key", key);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * keyword must be non-null; the field gets the trimmed value while the arguments keep the raw
   * one, which loadData trims again.
   */
  public void setKeyword(String keyword) {
    this.keyword = keyword.trim();
    Bundle bundle = getArguments();
    bundle.putString("key", keyword);
    setArguments(bundle);
  }

  @Override public View initView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    return inflater.inflate(R.layout.srl_recycle, null);
  }

  @Override public void setupFragmentComponent(
      @NonNull AppComponent appComponent) {
    DaggerSearchComponent.builder()
        .searchModule(new SearchModule(this))
        .appComponent(appComponent)
        .build()
        .inject(this);
  }

  public void setRefreshColors() {
    if (refreshLayout == null) return;
    refreshLayout.setColorSchemeResources(ThemeCache.getColors());
  }

  @Override
  public void loadData() {
    mPresenter.setRule((SearchRule) getArguments().getSerializable("rule"));
    // A keyword set through setKeywordAndSearch is also stored in the arguments, so this line reads
    // the latest value.
    keyword = getArguments().getString("key").trim();
    // The "key" argument must be non-null here, or trim throws.
    mPresenter.search(keyword);
  }

  @Override public void initData(
      @Nullable Bundle savedInstanceState) {
    setRefreshColors();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter.setEnableLoadMore(true);
    // Each load-more request asks the presenter for the next page, skipping the call when no
    // presenter is set.
    adapter.setOnLoadMoreListener(() -> {
      if (mPresenter == null) return;
      mPresenter.loadPage();
    }, recyclerView);
    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(() -> mPresenter.reload());
    adapter.setOnItemClickListener((adapter, view, position) -> {
      SearchItem searchItem = ((SearchAdapter) adapter).getItem(position);

      // Items without a link are ignored.
      if (searchItem == null || StringUtils.isEmpty(searchItem.getLink())) return;
      SearchRule searchRule = (SearchRule) getArguments().getSerializable("rule");

      // A status containing DIDIFAIL skips every rule branch, and the link opens in an external
      // app with the status in the fallback message.
      if (StringUtils.isNotEmpty(searchItem.getStatus()) && searchItem.getStatus().contains("DIDIFAIL")) {
        NavigationUtils.openWithApp(searchItem.getLink(), "请到浏览器中打开下载：" + searchItem.getStatus());
        return;
      }
      selectedItem = searchItem;
      // The rule's type must be non-null, since equals is called on it directly.
      if (searchRule != null && searchRule.getType().equals("HUAYUAN")) {
        // Only links on the two known hosts are scraped; any other HUAYUAN link is treated as a
        // magnet link.
        if (selectedItem.getLink().startsWith(Api.huayuanUrl) || selectedItem.getLink()
            .startsWith(Api.baseUrl)) {
          if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
          }
          loadingDialog.show();
          // Resolve the download address from the attachment page or the ajax endpoint
          HtmlClient.get(selectedItem.getLink()).flatMap((Function<Document, ObservableSource<String>>) ele -> {
            // Pages without div#down_btn give the address directly as the href of the first anchor
            // in ul.attachlist.
            Element downBtn = ele.selectFirst("div#down_btn");

            if (downBtn == null) {
              Element downLink = ele.selectFirst("ul.attachlist");
              Element aa = downLink.selectFirst("a");
              return Observable.just(aa.attr("href"));
            }

            // Example: a script whose data is bd_m("12","x","ab"); is stripped to 12,x,ab, giving
            // fileId 12 and formHash ab; at least three comma-separated parts are required.
            for (Element script : ele.select("script")) {
              if (script.data().contains("bd_m")) {
                String scriptText = script.data();
                String link = scriptText.replace("bd_m(", "").replace(");", "").replace("\"", "");
                final String[] items = link.split(",");
                String fileId = items[0];
                String formHash = items[2];
                HashMap<String, String> map = new HashMap<String, String>() {
                  {
                    put("file_id", fileId);
                    put("formhash", formHash);
                    put("action", "load_down");
                    put("task", "down");
                  }
                };
                // The POST response text is split on "|" and its second field is taken as the
                // address, so a reply of a|b yields b.
                return HtmlClient.post(Api.baseUrl + "/ajax.php", map)
                    .flatMap((Function<Document, ObservableSource<String>>) element -> {
                      String text = element.text();
                      String[] down = text.split("\\|");
                      return Observable.just(down[1]);
                    });
              }
            }

            // A page with a down button but no bd_m script ends in an error with an empty message.
            return Observable.error(new Exception(""));
          })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new SearchSubscriber(this));


        } else {
          showMagnetDialog();
        }
        // HUAYUAN always returns here, so the BITEHAHA, DOWN and detail branches never run for it.
        return;
      }

      if (searchRule != null && searchRule.getType().equals("BITEHAHA")) {
        selectedItem = searchItem;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", selectedItem.getLink());
        startActivity(intent);
        return;
      }

      // 下载地址需要会员可用
      if (searchRule != null && searchRule.getType().equals("DOWN") && !UserCache.isVip()) {
        // Non-VIP users get a warning and the VIP page instead of the detail screen.
        MessageHelper.showWarning("抱歉, 下载需激活会员后使用!");
        NavigationUtils.openVipPage(getContext());
        return;
      }

      NavigationUtils.openDetail(getActivity(), searchItem.getTitle(), searchItem.getLink());
    });

    // The rule is set here already, so the presenter holds it before loadData runs.
    mPresenter.setRule((SearchRule) getArguments().getSerializable("rule"));
  }

  @Override
  public void launchActivity(@NonNull Intent intent) {

  }

  /**
   * Does nothing, so messages passed here are dropped.
   */
  @Override
  public void showMessage(@NonNull String message) {

  }

  @Override
  public void hideLoading() {
    // Requires refreshLayout to be bound when the presenter calls this.
    refreshLayout.setRefreshing(false);
  }

  @Override
  public void showLoading() {
    refreshLayout.setRefreshing(true);
  }

  public void setKeywordAndSearch(String keyword) {
    setKeyword(keyword);
    searchIfPrepared();
  }

  /**
   * Until isDataLoaded is set, only the keyword is stored, and loadData later reads it from the
   * arguments.
   */
  public void searchIfPrepared() {
    if (!isDataLoaded) {
      return;
    }
    mPresenter.search(keyword);
  }
}
