/*
 * Shows a randomly picked entry fetched from a remote service: a header with a title, a main
 * image, a hint line and an optional banner ad, above a three-column grid of thumbnail segments.
 * createView inflates the header and the fragment layout, and initView wires the grid, header and
 * listeners. loadData is triggered by pull-to-refresh or the floating button; it requests one
 * entry and hands the result to bindData on the main thread. The main image is downloaded to a
 * file first, so its pixel size can be read and the view sized before it is displayed. Tapping the
 * main image or a thumbnail opens a preview built from that image's full URL.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.model.entity.TextEntityGroup;
import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.mvp.model.url.service.ImageService;
import info.quanovan.funemo.mvp.ui.adapter.ImageAdapter2;
import info.quanovan.funemo.mvp.ui.base.BaseFragment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.GridSpacingItemDecoration;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.DensityUtils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.retry.RetryHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements the banner listener only to log ad events; the ad view itself is created lazily by
 * getBannerView.
 */
public class FunnyFragment extends BaseFragment implements UnifiedBannerADListener
{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fab_refresh)
    FloatingActionButton fab_refresh;

    /**
     * Header views live outside the fragment layout and are given to the adapter as its header, so
     * createView looks them up by hand rather than binding them like the three fields above.
     */
    View headerView;
    TextView titleView;
    TextView hintView;
    ImageView contentImage;
    FrameLayout bannerContainer;

    ImageEntity imageEntity;
    /**
     * URL of the last IMG segment bound. The header image click previews it, and it stays null
     * until a response with an IMG segment arrives.
     */
    String imageUrl;
    SimpleTarget<File> imageTarget;

    ImageAdapter2 adapter;

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with a null parent so it can be handed to the adapter as a header; the
        // fragment's own root is inflated separately and returned.
        headerView = inflater.inflate(R.layout.header_funny, null);
        titleView = headerView.findViewById(R.id.tv_title);
        hintView = headerView.findViewById(R.id.tv_hint);
        contentImage = headerView.findViewById(R.id.iv_content);
        bannerContainer = headerView.findViewById(R.id.bannerContainer);
        return inflater.inflate(R.layout.fragment_funny, null);
    }

    /**
     * Shared generator behind loadData's choice of entry type and index.
     */
    Random random = new Random();

    @Override
    public void initView(@Nullable Bundle savedInstanceState)
    {
        // Three columns, with 10dp gaps between cells and none at the outer edges.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration.Builder().setHorizontalSpacing(DensityUtils.dpToPx(10.0f))
                                                                              .setVerticalSpacing(DensityUtils.dpToPx(10.0f))
                                                                              .setIncludeEdge(false).build());
        // Starts empty; items come only from a THUMBNAILS segment in bindData.
        adapter = new ImageAdapter2(null);
        adapter.addHeaderView(headerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Reads from the fragment's adapter field, not the callback argument. Items are
                // thumbnail entries whose text is appended to the image base URL; a null item is
                // ignored.
                TextEntityGroup.TextEntry entry = (TextEntityGroup.TextEntry) FunnyFragment.this.adapter.getItem(position);
                if (entry == null)
                {
                    return;
                }
                imageEntity = new ImageEntity(ApiConstants.IMAGE_BASE_URL + entry.getText());
                PreviewImageFragment.newInstance(imageEntity).show(getActivity());
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> onRefresh());
        fab_refresh.setOnClickListener(v -> onFabClick(v));
        contentImage.setOnClickListener(v -> onImageClick(v));
    }

    private void onRefresh()
    {
        loadData();
    }

    private void onFabClick(View view)
    {
        // Scrolls back to the header, spins the button once over 500 ms, then reloads.
        recyclerView.smoothScrollToPosition(0);
        ObjectAnimator.ofFloat(view, "rotation", 0, 360).setDuration(500).start();
        loadData();
    }

    private void onImageClick(View view)
    {
        // Builds the preview from imageUrl, so it shows the last image bound by bindData.
        imageEntity = new ImageEntity(imageUrl);
        PreviewImageFragment.newInstance(imageEntity).show(getActivity());
    }

    @Override
    public void loadData()
    {
        // The spinner is switched off in bindData or onError, whichever ends the request.
        refreshLayout.setRefreshing(true);
        String type;
        int fetchIndex;
        // one time in four a "talk" entry, otherwise a "joke" entry, picked at random
        if (random.nextInt(4) == 0)
        {
            type = "talk";
            // nextInt(n) returns 0 to n-1, so the +1 gives indexes 1 to 123 for talk and 1 to 8334
            // for joke.
            fetchIndex = random.nextInt(123) + 1;
        }
        else
        {
            type = "joke";
            fetchIndex = random.nextInt(8334) + 1;
        }
        // The request runs on an IO thread, fails after 5 seconds without a response, is retried
        // by a RetryHandler set up with 1 and 200 ms, is tied to the fragment's lifecycle, and
        // delivers on the main thread where views may be touched.
        Utils.getRepositoryManager().obtainRetrofitService(ImageService.class)
                 .fetch(type, fetchIndex)
                 .timeout(5, TimeUnit.SECONDS)
                 .retryWhen(new RetryHandler(1, 200, TimeUnit.MILLISECONDS))
                 .subscribeOn(Schedulers.io())
                 .compose(RxLifecycleUtils.bindToLifecycle(this))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiErrorObserver()
                 {
                     @Override
                     public void onNext(Object o)
                     {
                         bindData((TextEntityGroup) o);
                     }

                     public void bindData(TextEntityGroup data)
                     {
                         // unbind sets refreshLayout to null, so a response arriving after the
                         // views are cleared is dropped here.
                         if (refreshLayout == null) return;
                         MessageHelper.showInfo("刷新完成~");
                         titleView.setText(data.getTitle());
                         refreshLayout.setRefreshing(false);
                         boolean findThumbnail = false;
                         List<TextEntityGroup.TextEntry> list = data.getSegments();
                         // Each segment is handled by its type and unknown types are ignored. If
                         // several IMG segments appear, each starts its own download while
                         // imageUrl keeps the last one.
                         for (TextEntityGroup.TextEntry item : list)
                         {
                             switch (item.getType())
                             {
                                 case "IMG":
                                 {
                                     imageUrl = ApiConstants.IMAGE_BASE_URL + item.getText();
                                     loadImage(imageUrl);
                                     break;
                                 }
                                 case "THUMBNAILS":
                                 {
                                     adapter.setNewData(item.getChildren());
                                     findThumbnail = true;
                                     break;
                                 }
                                 case "H4":
                                 {
                                     hintView.setVisibility(View.VISIBLE);
                                     break;
                                 }
                                 default:
                                 {
                                     break;
                                 }
                             }
                         }
                         // With no THUMBNAILS segment, the grid is emptied and the hint hidden, so
                         // nothing from the previous entry stays on screen. The hint is shown only
                         // by an H4 segment and hidden only here.
                         if (!findThumbnail)
                         {
                             adapter.setNewData(null);
                             hintView.setVisibility(View.GONE);
                         }
                     }

                     @Override
                     public void onError(Throwable e)
                     {
                         super.onError(e);
                         if (refreshLayout == null) return;
                         refreshLayout.setRefreshing(false);

                     }
                 });
        // Checked on every load, so each refresh also requests a new banner while ads are enabled.
        if (AppConfigCache.getLoadAd())
        {
            getBannerView().loadAD();
        }
    }

    private void loadImage(String url)
    {
        // downloadOnly fetches the image into a file rather than a bitmap, so showImage can read
        // its dimensions from disk before display.
        imageTarget = Glide.with(getContext())
                           .downloadOnly()
                           .load(url)
                           .into(new SimpleTarget<File>()
                           {
                               @Override
                               public void onResourceReady(@NonNull File resource, @Nullable Transition transition)
                               {
                                   showImage(resource, transition);
                               }

                               public void showImage(@NonNull File resource, @Nullable Transition<? super File> transition)
                               {
                                   if (contentImage == null) return;
                                   String picPath = resource.getPath();
                                   BitmapFactory.Options opts = new BitmapFactory.Options();
                                   // A bounds-only decode fills outWidth and outHeight without
                                   // allocating pixel memory.
                                   opts.inJustDecodeBounds = true;
                                   BitmapFactory.decodeFile(picPath, opts);
                                   ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentImage.getLayoutParams();
                                   // Width is 80% of the screen width minus 30dp, and the height
                                   // keeps the image's aspect ratio. Example: on a 1080 px screen
                                   // where 30dp is 90 px, (1080-90)*0.8 = 792; a 400x600 image
                                   // then gives 792*600/400 = 1188.
                                   lp.width = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f)) * 0.8);
                                   lp.height = (int) (lp.width * ((float) opts.outHeight / opts.outWidth));
                                   contentImage.setLayoutParams(lp);

                                   // The file is then loaded by its absolute path into the resized
                                   // view at high priority, with a placeholder colour shown until
                                   // it appears.
                                   Utils.getImageLoader()
                                            .loadImage(contentImage.getContext(),
                                                     ImageLoadConfig.newBuilder()
                                                                        .setImageView(contentImage)
                                                                        .setPriority(Priority.HIGH)
                                                                        .setPlaceholder(R.color.bar_divider)
                                                                        .setModel(resource.getAbsolutePath())
                                                                        .build());
                               }
                           });
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The banner exists only if an ad load has run, hence the null check.
        if (bannerView != null)
        {
            bannerView.destroy();
        }
    }

    /**
     * 广告部分
     */
    UnifiedBannerView bannerView;

    /**
     * Created on first use and reused afterwards, so the container receives the view only once.
     * Needs getActivity() to be non-null.
     */
    private UnifiedBannerView getBannerView()
    {
        if (bannerView != null)
        {
            return bannerView;
        }
        this.bannerView = new UnifiedBannerView(getActivity(), "YOUR_APP_ID", "YOUR_PLACEMENT_ID", this);
        bannerContainer.addView(bannerView, createBannerLayoutParams());
        return bannerView;
    }

    private FrameLayout.LayoutParams createBannerLayoutParams()
    {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Uses the full screen width at a 6.4:1 ratio; a 1080 px wide screen gives round(168.75) =
        // 169 px of height.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError error)
    {
        // Failures are only logged, formatted with the default locale, and the container is left
        // empty.
        String text = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());
        Log.i(TAG, text);
    }

    @Override
    public void onADReceive()
    {
        // This and the remaining callbacks only log the event name under TAG.
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure()
    {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed()
    {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked()
    {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADLeftApplication()
    {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay()
    {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay()
    {
        Log.i(TAG, "onADCloseOverlay");
    }
}
