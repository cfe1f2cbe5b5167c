/*
 * Shows the home screen: a top banner carousel, a row of themed shortcut buttons, and a scrollable
 * tab strip whose pages are child fragments, one per entry from HomeCache. Banner items come from
 * the presenter through showBanners into the shared bannerList, which the carousel reads directly,
 * so each change to that list is followed by notifyDataSetChanged. On each resume, if UserCache
 * grants access, one native ad is requested. When it arrives it replaces any earlier ad entry in
 * bannerList, the carousel is refreshed and the presenter is asked to reload banners. The nested
 * holder binds either that ad or a plain banner, and plain banners route taps through
 * itemClickListener.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.ad.WebV;
import info.quanovan.funemo.core.model.entity.BannerItem;
import info.quanovan.funemo.core.presenter.HomePresenter;
import info.quanovan.funemo.core.ui.activity.CommentManageActivity;
import info.quanovan.funemo.core.ui.activity.DonateActivity;
import info.quanovan.funemo.core.ui.activity.LoginActivity;
import info.quanovan.funemo.core.ui.activity.RankingActivity;
import info.quanovan.funemo.core.ui.activity.ScheduleActivity;
import info.quanovan.funemo.core.ui.activity.SearchActivity;
import info.quanovan.funemo.core.ui.adapter.FragmentTabAdapter;
import info.quanovan.funemo.core.ui.view.BannerHolderCreator;
import info.quanovan.funemo.mvp.contract.RankListView;
import info.quanovan.funemo.di.component.HomeFragmentComponent;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.cache.HomeCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.ad.AdReporter;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.WeChatHelper;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.statusbar.StatusBarHeight;
import info.quanovan.funemo.di.module.HomeModule;
import info.quanovan.funemo.init.ApiErrorObserver;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements RankListView {

    /**
     * Shared by every plain banner image; the holder stores the BannerItem under R.string.tag_key,
     * so a view without that tag is ignored. The item type picks the target: AD opens an external
     * app, or DonateActivity when the link contains a fixed marker; WXAPP does nothing;
     * TYPE_SHOPPING_AD opens WebV; TBAD opens a browser activity in a specific external package;
     * any other type opens an in-app detail or web page.
     */
    public static View.OnClickListener itemClickListener = view -> {
        BannerItem item = (BannerItem) view.getTag(R.string.tag_key);
        if (item == null) {
            return;
        }
        if ("AD".equals(item.getType())) {
            if (item.getLink().contains("7c2e4187")) {
                view.getContext().startActivity(new Intent(view.getContext(), DonateActivity.class));
                return;
            }
            // The second argument is the message NavigationUtils is given for the case where no
            // installed app can open the link.
            NavigationUtils.openWithApp(item.getLink(), "未找到可打开应用!");
        } else if ("WXAPP".equals(item.getType())) {
            // 小程序类型不做处理
        } else if ("TYPE_SHOPPING_AD".equals(item.getType())) {
            view.getContext().startActivity(new Intent(view.getContext(), WebV.class));
        } else if ("TBAD".equals(item.getType())) {
            // startActivity throws when the target package or activity is not installed; the
            // exception is printed and the tap has no effect.
            try {
                Intent intent = new Intent();
                intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                intent.setData(Uri.parse(item.getLink()));
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // HomeCache.isReadPage decides between the detail screen and a generic web view. Both
            // branches cast the view's context to Activity, so the banner must sit in a view
            // inflated with an Activity context.
            if (HomeCache.isReadPage(item.getLink())) {
                NavigationUtils.openDetail((Activity) view.getContext(), item.getTitle(), item.getLink());
            } else {
                NavigationUtils.openWeb((Activity) view.getContext(), item.getTitle(),
                        item.getLink());
            }
        }
    };

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.viewPage)
    ViewPager mViewPage;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.view_top)
    View view_top;


    /**
     * Created in code by refreshTheme rather than bound, so each can be removed and recreated with
     * the current theme color; null until the first refreshTheme.
     */
    FloatingActionButton scheduleFab;
    FloatingActionButton rankingFab;
    FloatingActionButton messageFab;
    FloatingActionButton gptFab;
    @BindView(R.id.ll_schedule)
    LinearLayout ll_schedule;
    @BindView(R.id.ll_ranking)
    LinearLayout ll_ranking;
    @BindView(R.id.ll_message)
    LinearLayout ll_message;
    @BindView(R.id.ll_gpt)
    LinearLayout ll_gpt;

    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    /**
     * 记得销毁广告数据
     */
    private NativeUnifiedADData adData;
    /**
     * A new loader is created on every resume that passes the access check and is kept here for
     * the fragment's lifetime.
     */
    private NativeUnifiedAD nativeAd;
    /**
     * Backing list for the carousel; setPages receives this same instance, so it is only mutated
     * in place (cleared, added to, removed from) and never reassigned.
     */
    List<BannerItem> bannerList = new ArrayList<>();
    /**
     * Filled once in initData, one HomeChildFragment per HomeCache item in tab order; refreshTheme
     * walks it to recolor the children.
     */
    List<BaseFragment> childFragments = new ArrayList<>();
    FragmentTabAdapter tabAdapter;


    @OnClick(R.id.iv_search)
    void clickView(View view) {
        // Only the search icon is bound, so the id check always passes. The transition uses top_in
        // for the incoming screen and no animation for the outgoing one.
        if (view.getId() == R.id.iv_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
            getActivity().overridePendingTransition(R.anim.top_in, R.anim.anim_none);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adData is also destroyed before being replaced in onADLoaded, so only the latest ad is
        // still alive here.
        if (adData != null) {
            adData.destroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the fragment is not visible; onResume restarts it.
        convenientBanner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adData != null) {
            adData.resume();
        }
        // The ad load depends on the access check: when checkAccessStrict emits false no ad is
        // requested and any earlier ad stays in the list. Errors go to ApiErrorObserver.
        UserCache.checkAccessStrict(this).subscribe(new ApiErrorObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    loadNativeAd();
                }
            }
        });
        // Restarts turning without an explicit interval; showBanners sets 4000 ms.
        convenientBanner.startTurning();
    }


    private void loadNativeAd() {
        // Requests one ad through loadData(1); only onADLoaded acts, while onNoAD leaves the
        // banner as it was.
        nativeAd = new NativeUnifiedAD(getContext(), "YOUR_NATIVE_AD_POS_ID", new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // The callback can arrive after the view is gone or with nothing loaded; each of
                // these cases returns without touching adData or bannerList.
                if (convenientBanner == null) {
                    return;
                }
                if (bannerList == null) {
                    return;
                }
                if (list == null) {
                    return;
                }
                if (list.size() <= 0) {
                    return;
                }
                // The previous ad is destroyed before adData is overwritten, since no other
                // reference to it is released later.
                if (adData != null) {
                    adData.destroy();
                }

                NativeUnifiedADData nativeUnifiedADData;
                if (bannerList.size() > 0) {
                    // Removes at most one earlier ad entry; the break leaves the for-each right
                    // after the removal, so the iterator is never advanced over the modified list.
                    for (BannerItem item : bannerList) {
                        if ("TXAD".equals(item.getType())) {
                            bannerList.remove(item);
                            break;
                        }
                    }
                }
                adData = nativeUnifiedADData = list.get(0);
                // Reports the first returned ad as the winner; the holder's onADError reports the
                // loss for the same ad.
                AdReporter.reportWin(nativeUnifiedADData);
                // With an empty list nothing is inserted here; the ad joins the list only when
                // showBanners later runs with items.
                if (bannerList.size() > 0) {

                    BannerItem bannerItem = new BannerItem();
                    bannerItem.setType("TXAD");
                    bannerItem.setmAdData(nativeUnifiedADData);

                    // VIP users see the ad first, others second. Example: list [A, B], non-VIP
                    // gives index 1 and [A, ad, B]; list [A] has size 1, which is not greater than
                    // 1, so the ad is appended: [A, ad].
                    int index = UserCache.isVip() ? 0 : 1;

                    if (bannerList.size() > index) {
                        bannerList.add(index, bannerItem);
                    } else {
                        bannerList.add(bannerItem);
                    }
                    convenientBanner.notifyDataSetChanged();
                }

                // Reloads banners after every ad load. When showBanners runs it clears bannerList
                // and appends adData at the end rather than at the index chosen above.
                mPresenter.loadBanners();
            }

            @Override
            public void onNoAD(AdError adError) {

            }
        });
        nativeAd.loadData(1);
    }


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_home_main, null);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {


    }

    /**
     * Delegates to showLoading, which does nothing in this class.
     */
    public void finishRefresh() {
        showLoading();
    }

    /**
     * Reapplies the theme color to the tabs, header, child fragments and shortcut buttons, and can
     * be called again after a theme change; it returns early if the views are not bound yet.
     */
    public void refreshTheme() {
        if (mTabSegment == null) {
            return;
        }

        if (StringUtils.isNotEmpty(childFragments)) {
            for (BaseFragment fragment : childFragments) {
                if (fragment != null && fragment instanceof HomeChildFragment) {
                    ((HomeChildFragment) fragment).refreshColors();
                }
            }
        }

        // IconPool.getColor turns the theme's color resource into a color int; the same value
        // feeds the tab segment, both header backgrounds and the buttons.
        mTabSegment.setDefaultSelectedColor(IconPool.getColor(ThemeCache.getThemeColor()));
        int themeColorResId = IconPool.getColor(ThemeCache.getThemeColor());

        view_top.setBackgroundColor(themeColorResId);
        toolbar.setBackgroundColor(themeColorResId);
        // Each old button is removed before a new one is made; without this every call would add
        // another button to the row, because createFab inserts at index 0.
        if (scheduleFab != null) {
            ll_schedule.removeView(scheduleFab);
        }
        scheduleFab = createFab(themeColorResId, R.drawable.ic_schedule,
                ll_schedule);

        if (rankingFab != null) {
            ll_ranking.removeView(rankingFab);
        }
        rankingFab = createFab(themeColorResId, R.drawable.ic_ranking, ll_ranking);

        if (messageFab != null) {
            ll_message.removeView(messageFab);
        }
        messageFab = createFab(themeColorResId, R.drawable.ic_message, ll_message);

        if (gptFab != null) {
            ll_gpt.removeView(gptFab);
        }
        gptFab = createFab(themeColorResId, R.drawable.ic_gpt, ll_gpt);

        // Schedule, ranking and message listen on their containing rows, while gpt listens on the
        // button itself; each call replaces the earlier listeners.
        ll_schedule.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), ScheduleActivity.class));
        });
        ll_ranking.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), RankingActivity.class));
        });
        gptFab.setOnClickListener(view -> {
            // When the app is missing the user gets an info message instead of a launch.
            if (WeChatHelper.getInstance().isWXAppInstalled()) {
                WeChatHelper.getInstance().launchMiniProgram(null);
            } else {
                MessageHelper.showInfo("未安装微信APP，无法自动跳转。您可以微信搜索「AI互动神」小程序打开~");
            }
        });
        ll_message.setOnClickListener(view -> {
            // Logged-out users are sent to login instead of comment management.
            if (!UserCache.isLoggedIn()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), CommentManageActivity.class));
            }
        });
    }


    //创建fab
    private FloatingActionButton createFab(@ColorInt int colorResId,
                                           @DrawableRes int drawableResId,
                                           LinearLayout linearLayout) {
        // Builds a wrap-content button tinted with colorResId, which is a color int as @ColorInt
        // states, not a resource id, then adds it as the first child of linearLayout and fades it
        // in over 1000 ms.
        FloatingActionButton fab = new FloatingActionButton(getContext());
        fab.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        fab.setBackgroundTintList(ColorStateList.valueOf(colorResId));

        fab.setImageResource(drawableResId);
        // From API 21 the button gets a 46 dp custom size and a white ripple; older versions use
        // the standard normal size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setCustomSize(DensityUtils.dpToPx(46));
            fab.setRippleColor(IconPool.getColor(R.color.white));
        } else {
            fab.setSize(FloatingActionButton.SIZE_NORMAL);
        }
        // ViewCompat applies the 5 dp elevation only where the platform supports it.
        ViewCompat.setElevation(fab, DensityUtils.dpToPx(5));
        linearLayout.addView(fab, 0);
        QMUIViewHelper.fadeIn(fab, 1000);
        return fab;
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // HomeModule receives this fragment as the view; inject then fills this fragment's
        // injected fields.
        HomeFragmentComponent.builder().homeModule(new HomeModule(this)).appComponent(appComponent).build().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Grows the toolbar by the status bar height once; the tag marks it as adjusted so a later
        // initData on the same view does not add the height again. Example: a 48 px toolbar with a
        // 24 px status bar becomes 72 px tall with 24 px top padding.
        if (toolbar != null && toolbar.getTag() == null && NavigationUtils.isTranslucentSupported()) {
            int statusBarHeight = StatusBarHeight.getHeight(getContext());
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height += statusBarHeight;
            toolbar.setLayoutParams(layoutParams);
            toolbar.setPadding(toolbar.getPaddingLeft(), statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setTag(1);
        }

        // Both heights follow screen width: at 1080 px the banner is 432 px tall and view_top 324
        // px. The casts assume a ConstraintLayout parent.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) convenientBanner
                .getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.4);
        convenientBanner.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) view_top
                .getLayoutParams();
        layoutParams2.height = (int) (ScreenUtils.getScreenWidth() * 0.3);
        view_top.setLayoutParams(layoutParams2);

        // refreshTheme also creates the four shortcut buttons, so they first appear here.
        refreshTheme();

        // The carousel keeps the bannerList instance, which stays empty until showBanners or an ad
        // load fills it.
        convenientBanner.setPages(new BannerHolderCreator(), bannerList);
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);


        // 20 dp serves both as the spacing between tabs and as the strip's left padding.
        int gap = QMUIDisplayHelper.dp2px(Utils.getContext(), 20);
        mTabSegment.setDefaultNormalColor(IconPool.getColor(R.color.gray200));
        mTabSegment.setDefaultSelectedColor(IconPool.getColor(ThemeCache.getThemeColor()));
        mTabSegment.setHasIndicator(true);
        mTabSegment
                .setTabTextSize(DensityUtils.sp2px(13));
        mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabSegment.setItemSpaceInScrollMode(gap);
        // false stops the adapter from supplying tab titles, so the tabs are added by hand below.
        mTabSegment.setupWithViewPager(mViewPage, false);
        mTabSegment.setPadding(gap, 0, 0, 0);

        // Tab titles and child fragments come from the same HomeCache list, keeping tab i and page
        // i in step.
        for (String s : HomeCache.getItems()) {
            mTabSegment.addTab(new QMUITabSegment.Tab(s));
            childFragments.add(HomeChildFragment.newInstance(s));
        }
        mTabSegment.notifyDataChanged();
        mTabSegment.selectTab(0);

        // The child fragment manager ties the pages to this fragment's lifecycle.
        tabAdapter = new FragmentTabAdapter<>(getChildFragmentManager(), childFragments);
        mViewPage.setAdapter(tabAdapter);


    }

    @Override
    public void showBanners(List<BannerItem> bannerItems) {
        // Rebuilds the shared list in place. If there is a current ad and bannerItems is not
        // empty, the ad is appended to the caller's list before copying, which changes that list
        // too.
        bannerList.clear();

        if (adData != null && StringUtils.isNotEmpty(bannerItems)) {
            BannerItem item = new BannerItem();
            item.setType("TXAD");
            item.setmAdData(adData);
            bannerItems.add(item);
        }
        bannerList.addAll(bannerItems);

        // Restarts auto-scroll with a 4000 ms interval.
        convenientBanner.notifyDataSetChanged();
        convenientBanner.startTurning(4000);

    }

    /**
     * 加载和显示轮播图片的 Holder
     */
    public static class LocalImageHolderView extends Holder<BannerItem> {
        private ImageView imageView;
        private NativeAdContainer adContainer;
        private TextView titleView;

        /**
         * Only the ad view type looks up an ad container; for other types adContainer stays null,
         * and updateUI reads it only for TXAD items.
         */
        public LocalImageHolderView(int type, View itemView) {
            super(itemView);
            if (type == BannerHolderCreator.adViewType) {
                adContainer = itemView.findViewById(R.id.native_ad_container);
            }
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
            CardView cardView = itemView.findViewById(R.id.cardView);
        }


        @Override
        public void updateUI(BannerItem data) {
            // TXAD items carry ad data and are bound through the ad SDK; other items load their
            // own image and title and get the shared click listener.
            if ("TXAD".equals(data.getType())) {

                NativeUnifiedADData adData = data.getmAdData();


                List<View> views = new ArrayList<View>() {{
                    add(imageView);
                }};

                // Registers imageView as the clickable view inside adContainer, so ad taps are
                // handled by the SDK and not by itemClickListener.
                adData.bindAdToView(imageView.getContext(), adContainer, null, views);
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADError(AdError error) {
                        // An ad error is reported as a loss for this ad.
                        AdReporter.reportLoss(adData);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });

                // The ad's image and description fill the same image and title views a normal
                // banner uses; cross-fade is off in both branches.
                Utils.getImageLoader()
                        .loadImage(imageView.getContext(),
                                ImageLoadConfig.newBuilder()
                                        .setImageView(imageView)
                                        .setModel(adData.getImgUrl())
                                        .setCrossFade(false)
                                        .build());
                titleView.setText(adData.getDesc());
            } else {
                Utils.getImageLoader()
                        .loadImage(imageView.getContext(),
                                ImageLoadConfig.newBuilder()
                                        .setImageView(imageView)
                                        .setModel(data.getImg())
                                        .setCrossFade(false)
                                        .build());
                titleView.setText(data.getTitle());
                // itemClickListener reads this tag back to find the tapped item.
                imageView.setTag(R.string.tag_key, data);
                imageView.setOnClickListener(itemClickListener);
            }

        }
    }
}
