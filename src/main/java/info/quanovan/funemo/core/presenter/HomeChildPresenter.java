/*
 * Fetches the home feed for a named line through the model, flattens it into the injected items
 * list as section headers followed by anime entries, and hands that list to the injected adapter.
 * loadData cancels any earlier request and records currentLine. Items are rebuilt in doOnNext on
 * the main thread before onNext calls setNewData. A failure can set useBackupLine and reload with
 * "QKB". updateLineSwitch adds a clickable header once and afterwards only rewrites its text.
 * currentLine, useBackupLine and homeData are shared by loadData, the observer callbacks and the
 * header's click handler.
 */
package info.quanovan.funemo.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.HomeData;
import info.quanovan.funemo.core.model.entity.SectionHeader;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.ui.activity.SearchActivity;
import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.mvp.contract.RecommendModel;
import info.quanovan.funemo.mvp.contract.RankListView;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.PlayerCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.init.ApiErrorObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

public class HomeChildPresenter extends BasePresenter<RecommendModel, RankListView> {
    @Inject
    HomeAnimeAdapter adapter;
    /**
     * Cleared and refilled in place by buildItems on each successful response, then passed whole
     * to adapter.setNewData in onNext.
     */
    @Inject
    List<MultiItemEntity> items;
    /**
     * Handle to the request in flight, kept so the next loadData can dispose it before its
     * response would rebuild items for an outdated line.
     */
    ApiErrorObserver<HomeData> observer;
    /**
     * Line actually requested by the latest loadData, after the backup substitution. The callbacks
     * read this field rather than their own argument, so they always see the newest request.
     */
    String currentLine;
    /**
     * While true, loadData requests "QKB" whatever line it is given. It is set by a first
     * retryable failure or by the header click, and cleared by the header or by a retryable
     * failure while already on the backup.
     */
    boolean useBackupLine = false;
    /**
     * Created at most once; the null check in onNext stops a second footer from being added on
     * later loads.
     */
    View footerView;

    /**
     * Latest response, stored before buildItems and the add* helpers read it.
     */
    private HomeData homeData;
    private TextView lineSwitchView;

    @Inject
    public HomeChildPresenter(RecommendModel model, RankListView rootView) {
        super(model, rootView);
    }

    /**
     * Rebuilds items from homeData. If the response has non-empty animeModules, those modules
     * alone are used: each titled module gives a type 4 header, then its animes as type 0.
     * Otherwise the sections depend on line.
     */
    private void buildItems(String line, int start) {
        items.clear();
        // Example: two titled modules with 3 and 2 animes give 7 items: header, 3 entries, header,
        // 2 entries.
        if (StringUtils.isNotEmpty(homeData.getAnimeModules())) {
            for (HomeData.AnimeModule module : homeData.getAnimeModules()) {
                if (StringUtils.isNotEmpty(module.getTitle())) {
                    SectionHeader header = new SectionHeader();
                    header.setTitle(module.getTitle());
                    // The right text "更多" is set only together with a more link, so a header
                    // without a link shows no right text.
                    if(StringUtils.isNotEmpty(module.getMoreLink())){
                        header.setMoreLink(module.getMoreLink());
                        header.setRightText("更多");
                    }
                    header.setType(4);
                    items.add(header);
                }

                for (int i = 0; i < module.getAnimes().size(); i++) {
                    AnimeItem item = module.getAnimes().get(i);
                    // The left flag alternates by index inside each section (0 and 2 are left, 1
                    // is not) and restarts at 0 for every module.
                    item.setLeft(i % 2 == 0);
                    item.setType(0);
                    items.add(item);
                }
            }
            // Returning here skips all the line-specific sections below.
            return;
        }
        // For "嘀哩哩", three sections are added in a fixed order, and each is skipped when its list
        // is empty.
        if (line.equals("嘀哩哩")) {
            addRecentlyUpdate();
            addLatestContribution();
            addEditorRecommend();
        } else {
            // Only "樱花" gets a recently-updated section ahead of the four category sections; any
            // other line starts with the Japanese section.
            if (line.equals("樱花")) {
                // This header has no setType call, and it shows an icon rather than a view-more
                // text or link.
                SectionHeader header = new SectionHeader();
                header.setResId(R.drawable.ic_more_red_24dp);
                header.setTitle(Utils.getContext().getString(R.string.action_recently_updated));
                items.add(header);
                for (int i = 0; i < homeData.getRecentlyUpdate().size(); i++) {
                    AnimeItem item = homeData.getRecentlyUpdate().get(i);
                    item.setLeft(i % 2 == 0);
                    item.setType(0);
                    items.add(item);
                }
            }

            // The four category sections follow one pattern: a type 4 header with view-more text
            // and that category's more link, then its entries as type 1. size() is called
            // directly, so each of these lists must be non-null on this branch.
            SectionHeader header = new SectionHeader();
            header.setTitle(Utils.getContext().getString(R.string.action_jp_animes));
            header.setRightText(Utils.getContext().getString(R.string.action_view_more));
            header.setMoreLink(homeData.getJpAnimesMoreLink());
            header.setType(4);
            items.add(header);
            for (int i = 0; i < homeData.getJpAnimes().size(); i++) {
                AnimeItem item = homeData.getJpAnimes().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }

            header = new SectionHeader();
            header.setTitle(Utils.getContext().getString(R.string.action_cn_animes));
            header.setRightText(Utils.getContext().getString(R.string.action_view_more));
            header.setMoreLink(homeData.getCnAnimesMoreLink());
            header.setType(4);
            items.add(header);
            for (int i = 0; i < homeData.getCnAnimes().size(); i++) {
                AnimeItem item = homeData.getCnAnimes().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }

            header = new SectionHeader();
            header.setTitle(Utils.getContext().getString(R.string.action_usa_animes));
            header.setRightText(Utils.getContext().getString(R.string.action_view_more));
            header.setMoreLink(homeData.getUsaAnimesMoreLink());
            header.setType(4);
            items.add(header);
            for (int i = 0; i < homeData.getUsaAnimes().size(); i++) {
                AnimeItem item = homeData.getUsaAnimes().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }

            header = new SectionHeader();
            header.setTitle(Utils.getContext().getString(R.string.action_movies));
            header.setRightText(Utils.getContext().getString(R.string.action_view_more));
            header.setMoreLink(homeData.getMovieAnimesMoreLink());
            header.setType(4);
            items.add(header);
            for (int i = 0; i < homeData.getMovieAnimes().size(); i++) {
                AnimeItem item = homeData.getMovieAnimes().get(i);
                item.setType(1);
                item.setLeft(i % 2 == 0);
                items.add(item);
            }
        }

    }

    /**
     * Runs when the observed lifecycle pauses, so a loading indicator left by an unfinished
     * request is removed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void hideLoading() {
        mRootView.hideLoading();
    }

    /**
     * Example: loadData("超清") while useBackupLine is true requests "QKB" and sets currentLine to
     * "QKB".
     */
    public void loadData(final String line) {
        final String _line = !useBackupLine ? line : "QKB";
        // Disposing first means only the newest request can rebuild items and update the header.
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
        currentLine = _line;
        // The request is subscribed on the io scheduler and delivers on the main thread. It is
        // bound to the view's lifecycle, so it is dropped when the view ends.
        this.observer = mModel.getVideoList(_line)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<HomeData>() {
                @Override
                public void accept(@NonNull HomeData homeData) throws Exception {
                    HomeChildPresenter.this.homeData = homeData;
                    // Runs on the main thread, just before onNext hands items to the adapter,
                    // since items is the list the adapter shows.
                    buildItems(currentLine,1);
                }
            })
            .subscribeOn(Schedulers.io())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribeWith(new ApiErrorObserver<HomeData>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if ("嘀哩哩".equals(currentLine)) {
                        MessageHelper.showError("加载失败，请尝试切换到备用线路!");
                        updateLineSwitch();
                        // The view may already be detached when the error arrives.
                        if (mRootView == null)
                            return;
                        mRootView.hideLoading();
                        return;
                    }
                    // fall back to the backup line once before reporting the error
                    if (canRetry(e) && !useBackupLine) {
                        // Set before the reload so loadData substitutes "QKB", and a second
                        // failure skips this branch.
                        useBackupLine = true;
                        loadData("QKB");
                        return;
                    }
                    super.onError(e);
                    // Trace: a network error on "超清" sets the flag and reloads "QKB". A second
                    // error there reaches this line and clears the flag, so the next loadData goes
                    // back to the requested line. A 406 leaves the flag unchanged.
                    if (canRetry(e)) {
                        useBackupLine = false;
                    }
                    if (mRootView == null)
                        return;
                    mRootView.hideLoading();
                }

                @Override
                public void onNext(HomeData homeData) {
                    if (mRootView == null)
                        return;
                    mRootView.hideLoading();
                    // items was already rebuilt in doOnNext; the adapter receives that same list.
                    adapter.setNewData(items);
                    // The footer is added only when currentLine is "嘀咪" and no user is logged in;
                    // tapping it opens SearchActivity.
                    if (footerView == null && "嘀咪" .equals(currentLine) && !UserCache.isLoggedIn()) {
                        footerView = mRootView.getActivity()
                            .getLayoutInflater()
                            .inflate(R.layout.layout_home_footer_view, null);
                        footerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRootView.getActivity().startActivity(new Intent(v.getContext(), SearchActivity.class));
                            }
                        });
                        adapter.addFooterView(footerView);
                    }
                    // Called after every success so the header is created or its text matches the
                    // line just loaded.
                    updateLineSwitch();
                    mRootView.showBanners(homeData.getBanners());
                }
            });
    }

    /**
     * Creates the header only while currentLine is "超清" and no header exists yet; after that only
     * its text changes. The click handler reads currentLine at click time: on "超清" it sets the
     * backup flag and reloads, and otherwise it clears the flag and requests "超清".
     */
    private void updateLineSwitch() {
        if (lineSwitchView == null && "超清" .equals(currentLine)) {
            lineSwitchView = (TextView) mRootView.getActivity()
                .getLayoutInflater()
                .inflate(R.layout.layout_line_switch_header, null);
            lineSwitchView.setOnClickListener(v -> {
                if (mRootView == null)
                    return;
                mRootView.showLoading();
                if ("超清" .equals(currentLine)) {
                    MessageHelper.showInfo("正在尝试请求备用线路，请稍后!");
                    useBackupLine = true;
                    loadData("QKB");
                } else {
                    MessageHelper.showInfo("正在尝试请求主线路，请稍后!");
                    useBackupLine = false;
                    loadData("超清");
                }
            });
            adapter.addHeaderView(lineSwitchView);

        } else if (lineSwitchView != null && "嘀哩哩" .equals(currentLine)) {
            // On "嘀哩哩" the text depends on PlayerCache.isAgeApiMode rather than on the backup
            // flag.
            if (PlayerCache.isAgeApiMode()) {
                lineSwitchView.setText("点击切换到备用线路");
            } else {
                lineSwitchView.setText("点击切换回主线路");
            }
        } else if (lineSwitchView != null) {
            if ("超清" .equals(currentLine)) {
                lineSwitchView.setText("移动运营商网络可能无法打开超清源，点击切换到备用");
            } else {
                lineSwitchView.setText("当前为备用线路, 点击切换回主线路");
            }
        }
    }

    /**
     * Adds nothing when the list is empty. The header here is type 1 with view-more text but no
     * more link, and the entries are type 1.
     */
    private void addLatestContribution() {
        if (StringUtils.isEmpty(homeData.getLatestContribution())) {
            return;
        }
        SectionHeader header;
        header = new SectionHeader();
        header.setTitle(Utils.getContext().getString(R.string.action_contribute_recent));
        header.setRightText(Utils.getContext().getString(R.string.action_view_more));
        header.setType(1);
        items.add(header);
        for (int i = 0; i < homeData.getLatestContribution().size(); i++) {
            AnimeItem item = homeData.getLatestContribution().get(i);
            item.setType(1);
            item.setLeft(i % 2 == 0);
            items.add(item);
        }
    }

    /**
     * Skipped when empty. The header has an icon and no setType call, and its entries are type 2,
     * unlike every other section.
     */
    private void addEditorRecommend() {
        if (StringUtils.isEmpty(homeData.getEditorRecommend())) {
            return;
        }
        SectionHeader header;
        header = new SectionHeader();
        header.setResId(R.drawable.ic_more_red_24dp);
        header.setTitle(Utils.getContext().getString(R.string.action_editor_recommend));
        items.add(header);

        for (int i = 0; i < homeData.getEditorRecommend().size(); i++) {
            AnimeItem item = homeData.getEditorRecommend().get(i);
            item.setType(2);
            item.setLeft(i % 2 == 0);
            items.add(item);
        }
    }

    /**
     * Returns false only for an HTTP 406 response, so network and other non-HTTP errors count as
     * retryable. Example: HttpException code 500 gives true, code 406 gives false.
     */
    private boolean canRetry(Throwable exception) {
        return !(exception instanceof HttpException)
            || ((HttpException) exception).code() != 406;
    }

    /**
     * Adds a type 0 header with an icon, then every recently updated entry as type 0 with
     * alternating left flags; nothing is added when the list is empty.
     */
    private void addRecentlyUpdate() {

        if (StringUtils.isEmpty(homeData.getRecentlyUpdate())) {
            return;
        }

        double ceil = Math.ceil(homeData.getRecentlyUpdate().size() / 6);
        SectionHeader header = new SectionHeader();
        header.setResId(R.drawable.ic_more_red_24dp);
        header.setTitle(Utils.getContext().getString(R.string.action_recently_updated));
        header.setType(0);
        items.add(header);

        for (int i = 0; i < homeData.getRecentlyUpdate().size(); i++) {
            if (i != homeData.getRecentlyUpdate().size()) {
                AnimeItem item = homeData.getRecentlyUpdate().get(i);
                item.setLeft(i % 2 == 0);
                item.setType(0);
                items.add(item);
            }
        }
    }

}
