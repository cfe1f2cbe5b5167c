/*
 * Runs a search screen. Before any search it shows saved history and server-provided hot keywords
 * as tappable tags; after a submit it shows one result page per search rule in a ViewPager driven
 * by a tab bar. initData reads the intent extras, trims the key, builds the tabs from the rules
 * and starts the history and hot-word loads. onCreateOptionsMenu then installs the SearchView and,
 * if a key was passed in, submits it at once. Tabs and fragments are both built from the rules
 * minus the excluded type, so tab index i matches fragment index i. History is kept in memory and
 * written to the cache in onPause.
 */
package info.quanovan.funemo.core.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.SearchApi;
import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.ui.adapter.FragmentTabAdapter;
import info.quanovan.funemo.core.ui.fragment.SearchFragment;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.SearchHistoryCache;
import info.quanovan.funemo.util.cache.SearchRuleCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.IconPool;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.qfl_hot)
    QMUIFloatLayout qfl_hot;
    @BindView(R.id.tv_his)
    TextView tv_his;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.qfl_his)
    QMUIFloatLayout qfl_his;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.viewPage)
    ViewPager mViewPage;
    @BindView(R.id.view_space)
    View view_space;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;

    /**
     * Set in onCreateOptionsMenu, so it stays null until the menu is built; the tag click handlers
     * check for that.
     */
    SearchView searchView;

    FragmentTabAdapter adapter;

    /**
     * Rules that define the result tabs; in download mode this holds only one fixed rule instead
     * of the cached list.
     */
    List<SearchRule> rules;

    /**
     * Recent keywords, newest first, at most 10 after addHistory; seeded from the cache by
     * loadHistory and saved in onPause.
     */
    List<String> history = new ArrayList<>();

    /**
     * One fragment per non-excluded rule, created on the first submit; while it is empty,
     * onQueryTextSubmit treats the submit as the first search.
     */
    List<SearchFragment> fragments = new ArrayList<>();

    /**
     * Keyword passed in by the caller; when non-empty it is submitted automatically, and back
     * press closes the screen instead of returning to the history view.
     */
    String searchKey;

    /**
     * Rule type to leave out of the tabs, derived from the excludeLink extra; null when no link
     * was passed.
     */
    String excludeType;

    boolean isDownload = false;

    /**
     * Guards onPause so the cached history is not overwritten with the still-empty list before
     * loadHistory delivers.
     */
    boolean historyLoaded = false;

    /**
     * No dependency injection is done for this screen.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        searchKey = getIntent().getStringExtra("searchKey");
        excludeType = getExcludeType(getIntent().getStringExtra("excludeLink"));
        isDownload = getIntent().getBooleanExtra("isDownload",false);
        try {
            // Each check below works on the result of the previous one. It cuts the key at the
            // last opening marker of a pair, and only when both halves of the pair appear; for
            // example, "Name (TV)" becomes "Name". The try keeps initData running if trimming
            // fails.
            if (StringUtils.isNotEmpty(searchKey)) {
                if (searchKey.contains("第") && searchKey.contains("季")) {
                    searchKey = searchKey.substring(0, searchKey.lastIndexOf("第")).trim();
                }
                if (searchKey.contains("（") && searchKey.contains("）")) {
                    searchKey = searchKey.substring(0, searchKey.lastIndexOf("（")).trim();
                }
                if (searchKey.contains("(") && searchKey.contains(")")) {
                    searchKey = searchKey.substring(0, searchKey.lastIndexOf("(")).trim();
                }
                if (searchKey.contains("【") && searchKey.contains("】")) {
                    searchKey = searchKey.substring(0, searchKey.lastIndexOf("【")).trim();
                }
                if (searchKey.contains("[") && searchKey.contains("]")) {
                    searchKey = searchKey.substring(0, searchKey.lastIndexOf("[")).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toolbar's up arrow hides the keyboard and closes the screen with the same exit
        // animation as onBackPressed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        toolbar.setNavigationOnClickListener(v -> {
            try {
                QMUIKeyboardHelper.hideKeyboard(searchView);
                finish();
                overridePendingTransition(R.anim.anim_none, R.anim.top_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Download mode skips history and hot words and starts with the results list and tab bar
        // hidden. It searches with one fixed rule of type HUAYUAN.
        if(isDownload){
            rules = new ArrayList<>();
            SearchRule searchRule = new SearchRule();
            searchRule.setName("磁力");
            searchRule.setType("HUAYUAN");
            rules.add(searchRule);

            ll_list.setVisibility(View.GONE);
            mTabSegment.setVisibility(View.GONE);
        }else {
            // Otherwise the tabs come from the cached rules, and the history and hot-word panels
            // load asynchronously.
            rules = SearchRuleCache.getSearchRules();
            loadHistory();
            loadHotWords();
        }

        // 20dp converted to pixels, used both as the gap between tabs and as the tab bar's left
        // padding.
        int space = QMUIDisplayHelper.dp2px(Utils.getContext(), 20);
        mTabSegment.setDefaultSelectedColor(IconPool.getColor(R.color.white));
        // Selected tab text is white in both themes; unselected text is gray in the dark theme and
        // white otherwise.
        if (ThemeCache.isDarkTheme(this)) {
            mTabSegment.setDefaultNormalColor(IconPool.getColor(R.color.gray600));
        } else {
            mTabSegment.setDefaultNormalColor(IconPool.getColor(R.color.white));
        }
        mTabSegment.setHasIndicator(true);
        mTabSegment.setMode(0);
        mTabSegment.setItemSpaceInScrollMode(space);
        mTabSegment.setupWithViewPager(mViewPage, false);
        mTabSegment.setPadding(space,0,0,0);
        // Tabs skip the excluded type with the same test onQueryTextSubmit applies to fragments,
        // which keeps tab and fragment positions aligned.
        for (SearchRule rule : rules) {
            if(StringUtils.isNotEmpty(excludeType) && excludeType.equals(rule.getType())){
                continue;
            }
            mTabSegment.addTab(new QMUITabSegment.Tab(rule.getName()));
        }
        mTabSegment.notifyDataChanged();
        mTabSegment.selectTab(0);

        // Sizes the bottom spacer to the navigation bar height so content clears the bar, or
        // removes the spacer when there is no bar.
        if (NavigationUtils.hasNavigationBar()) {
            view_space.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NavigationUtils.getNavigationBarHeight()));
        } else {
            view_space.setVisibility(View.GONE);
        }

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Lets the newly shown fragment start its search. Pages that were not current
                // during a submit only received setKeyword there, so their search waits until
                // here.
                SearchFragment fragment = fragments.get(position);
                if (fragment == null)
                    return;
                fragment.searchIfPrepared();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The lock icon is shown only to non-VIP users and opens the VIP page when tapped.
        iv_lock.setVisibility(UserCache.isVip() ? View.GONE : View.VISIBLE);
        iv_lock.setOnClickListener(v -> NavigationUtils.openVipPage(this));
    }

    /**
     * Moves the keyword to the front of the history, first removing any earlier copy so entries
     * stay unique, then trims the list to 10. For example, ten entries plus a new keyword gives
     * eleven, and the oldest, at index 10, is removed. The keyword is also reported to the server,
     * and both the result and any error are ignored.
     */
    private void addHistory(String keyword) {
        try {
            history.remove(keyword);
            history.add(0, keyword);
            if (history.size() > 10) {
                history.remove(10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bound to the activity lifecycle so the request is dropped when the screen ends.
        Utils.getRepositoryManager().obtainRetrofitService(SearchApi.class).log(keyword)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ActionResult result) {

                    }
                });

    }

    /**
     * Reads the saved history off the main thread: map replaces the dummy item with the cache
     * contents, and the history tags are then filled on the main thread.
     */
    private void loadHistory() {
        Observable.just("")
                .map(s -> SearchHistoryCache.getHistory())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> data) {
                        // Set before the empty check, so even an empty cache lets onPause save
                        // keywords added later.
                        historyLoaded = true;
                        // tv_his is null once the view bindings are cleared, so a result that
                        // arrives after the screen is gone is ignored.
                        if (!StringUtils.isEmpty(data) && tv_his != null) {
                            history.addAll(data);
                            tv_his.setVisibility(View.VISIBLE);
                            for (String title : data) {
                                // Each tag stores its keyword as the view tag; a tap submits it
                                // through the SearchView, which runs onQueryTextSubmit.
                                QMUIRoundButton btn = (QMUIRoundButton) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_hot_tag, null);
                                btn.setText(title);
                                btn.setTag(title);
                                btn.setOnClickListener(v -> {
                                    if (searchView == null)
                                        return;
                                    searchView.setQuery(v.getTag().toString(), true);
                                });
                                // A long press removes the keyword from memory and from the panel,
                                // and hides the title when no tags remain; the change reaches the
                                // cache in onPause.
                                btn.setOnLongClickListener(v -> {
                                    String text = v.getTag().toString();
                                    history.remove(text);
                                    qfl_his.removeView(v);
                                    if(qfl_his.getChildCount() == 0){
                                        tv_his.setVisibility(View.GONE);
                                    }
                                    return true;
                                });
                                qfl_his.addView(btn);
                            }

                        }
                    }

                });

    }

    /**
     * Fetches hot keywords from the server and adds them as tap-to-search tags. Unlike history
     * tags they cannot be removed, and this code makes the title visible only for a non-empty
     * list.
     */
    private void loadHotWords() {
        Utils.getRepositoryManager().obtainRetrofitService(SearchApi.class)
                .hotKeywords()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<String>>() {


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<String> data) {
                        if (!StringUtils.isEmpty(data) && tv_hot != null) {
                            tv_hot.setVisibility(View.VISIBLE);
                            for (String title : data) {
                                QMUIRoundButton btn = (QMUIRoundButton) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_hot_tag, null);
                                btn.setText(title);
                                btn.setTag(title);
                                btn.setOnClickListener(v -> {
                                    if (searchView == null)
                                        return;
                                    searchView.setQuery(v.getTag().toString(), true);
                                });
                                qfl_hot.addView(btn);
                            }
                        }
                    }

                });
    }

    /**
     * Finds the rule type whose tab should be hidden by checking the link's prefix against each
     * known base URL in turn. An empty link gives null, meaning nothing is excluded, and a link
     * that matches none falls back to the type returned for pangchiUrl.
     */
    private String getExcludeType(String link) {
        if (StringUtils.isEmpty(link)) {
            return null;
        }
        if (link.startsWith(Api.xianchonUrl)) {
            return "XIANCHON";
        } else if (link.startsWith(Api.pangchiUrl)) {
            return "PANGCHI";
        } else if (link.startsWith(Api.agemysUrl)) {
            return "AGE";
        } else if (link.startsWith(Api.jqUrl)) {
            return "JQ";
        } else if (link.startsWith(Api.haliUrl)) {
            return "HALI";
        } else if (link.startsWith(Api.okUrl)) {
            return "OK";
        } else if (link.startsWith(Api.kumanUrl)){
            return "KUMAN";
        } else if (link.startsWith(Api.yinghuaUrl) || link.startsWith(Api.yinghuaAltUrl)) {
            return "YINGHUA";
        }
        return "PANGCHI";
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!historyLoaded) {
            return;
        }
        if(StringUtils.isEmpty(history)){
            SearchHistoryCache.clearHistory();
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < history.size(); i++) {
            builder.append(history.get(i));
            if (i != history.size() - 1) {
                builder.append("@#@");
            }
        }
        SearchHistoryCache.setHistory(builder.toString());
    }

    /**
     * Builds, styles and wires the SearchView. A caller-supplied key is submitted here because the
     * SearchView does not exist before the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        try {
            SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
            // API 29 and later has a public setter for the cursor drawable; older versions set the
            // private TextView field by reflection. The surrounding try leaves the view usable if
            // styling fails.
            if (Build.VERSION.SDK_INT >= 29) {
                searchAutoComplete.setTextCursorDrawable(R.drawable.shape_cursor);
            } else {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchAutoComplete, R.drawable.shape_cursor);
            }
            // Removes the edit frame's left margin and lifts the maximum width so the field fills
            // the toolbar.
            LinearLayout linearLayout = searchView.findViewById(R.id.search_edit_frame);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            params.leftMargin = 0;
            linearLayout.setLayoutParams(params);
            searchView.setMaxWidth(Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Expands the view right away, so the field is open without tapping the search icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String keyword) {
                if (StringUtils.isEmpty(keyword))
                    return false;
                addHistory(keyword);
                if (StringUtils.isEmpty(fragments)) {
                    if (mViewPage == null) {
                        finish();
                    }
                    for (SearchRule rule : rules) {
                        if(StringUtils.isNotEmpty(excludeType)){
                            if(excludeType.equals(rule.getType())){
                                continue;
                            }
                        }
                        fragments.add(SearchFragment.newInstance(rule, keyword));
                    }
                    adapter = new FragmentTabAdapter<>(getSupportFragmentManager(), fragments);
                    if (mViewPage == null) {
                        finish();
                    }
                    mViewPage.setAdapter(adapter);
                } else {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragments.get(i) == null)
                            continue;
                        if (i == mViewPage.getCurrentItem()) {
                            fragments.get(i).setKeywordAndSearch(keyword);
                        } else {
                            fragments.get(i).setKeyword(keyword);
                        }
                    }
                }
                // Switches from the history and hot panels to the results list and drops focus to
                // close the keyboard; returning false keeps the SearchView's default submit
                // handling.
                ll_record.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        // Passing true routes through onQueryTextSubmit, so an incoming key opens the results
        // directly.
        if (StringUtils.isNotEmpty(searchKey) && mViewPage != null) {
            searchView.setQuery(searchKey, true);
        }
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * When results are shown and the screen was not opened with a key, back returns to the history
     * panels and re-expands the app bar after 800 ms; otherwise it closes with the top-out
     * animation. The null check covers bindings cleared before the delay ends.
     */
    @Override
    public void onBackPressed() {
        if(ll_record.getVisibility() == View.GONE && StringUtils.isEmpty(searchKey)){
            ll_list.setVisibility(View.GONE);
            ll_record.setVisibility(View.VISIBLE);
            appBarLayout.postDelayed(() -> {
                if (appBarLayout == null)
                    return;
                appBarLayout.setExpanded(true);
            },800);
        }else{
            finish();
            overridePendingTransition(R.anim.anim_none, R.anim.top_out);
        }
    }
}
