/*
 * Shows the images from ImageSource in a three-column staggered grid, with an ad placeholder
 * inserted after the first forty, and opens a preview when an image is tapped. Loading runs on an
 * I/O thread, times out after five seconds and hands the list back on the main thread. There the
 * list replaces the adapter's data and the refresh spinner stops. The same load runs on
 * pull-to-refresh and on a REFRESH_DOWNLOAD_PAGE event. A DELETE_IMAGE event removes the matching
 * row and deletes the image's MediaStore entry in the background.
 */
package info.quanovan.funemo.mvp.ui.fragment;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.model.entity.AdEntity;
import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.ui.adapter.ImageAdapter;
import info.quanovan.funemo.mvp.ui.base.BaseFragment;
import info.quanovan.funemo.util.CustomRecyclerView;
import info.quanovan.funemo.util.ImageSource;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.config.ConfigUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class DownloadFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    CustomRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    ImageAdapter adapter;


    @Override
    public void initData() {
        // The value 1 only starts the chain, and loadImages ignores it. The lambda runs on the
        // subscribeOn thread, so ImageSource.getImages is called on the I/O scheduler.
        Observable.just(1)
                .flatMap(integer -> loadImages(integer))
                .<List<MultiItemEntity>>map(list -> insertAd((List) list))
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> multiItemEntities) {
                        onDataLoaded(multiItemEntities);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view fields are nulled on unbind, so a result that arrives after the
                        // view is gone is dropped here.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    public void onDataLoaded(List<MultiItemEntity> data) {
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // setNewData replaces the whole list, so a reload shows only the freshly
                        // loaded items. The adapter comes from initView and must exist by the time
                        // data arrives.
                        adapter.setNewData(data);
                        if (data.size() == 0) {
                            MessageHelper.showInfo("你还一个都没下载~");
                        }
                    }
                });
    }

    private static ObservableSource loadImages(Integer integer) throws Exception {
        return Observable.just(ImageSource.getImages());
    }

    private static List insertAd(List data) throws Exception {
        List l = new ArrayList();
        l.addAll(data);
        // The ad is inserted only when there are more than 40 items. With 41 items it lands at
        // index 40 and the last image moves to index 41; with exactly 40 items no ad is added.
        if (l.size() > 40) {
            l.add(40, new AdEntity());
        }
        return l;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The adapter starts empty; its data arrives through onDataLoaded.
        adapter = new ImageAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::reload);
        // The spinner shows at once and is turned off by the load's success or error callback.
        refreshLayout.setRefreshing(true);
        if (ConfigUtils.isLoaded()) {
            return;
        }

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The ad row is not an ImageEntity, so clicking it is ignored.
        Object item = this.adapter.getItem(position);
        if (!(item instanceof ImageEntity)) {
            return;
        }
        ImageEntity e = (ImageEntity) item;
        if (e == null) {
            return;
        }
        PreviewImageFragment.newInstance(e).show(getActivity());
    }


    private void reload() {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DELETE_IMAGE")
    public void delete(ImageEntity entity) {
        if(adapter == null) return;
        // indexOf matches by equals, so the event's entity must equal the listed one. If nothing
        // matches, no row is removed, but the media entry is still deleted below.
        int index = adapter.getData().indexOf(entity);
        if (index >= 0) {
            adapter.remove(index);
        }
        // The row is removed before the deletion runs, so it disappears even if the content
        // resolver deletes nothing.
        Observable.just(entity.getFilePath())
                .map(path -> deleteImage(entity, path))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        onDeleted(integer);
                    }

                    public void onDeleted(Integer snackBar) {
                    }
                });
    }

    private Integer deleteImage(ImageEntity entity, String filePath) throws Exception {
        String selection = MediaStore.Images.Media.DATA + " = ?";
        // Matches only the media entry whose path equals this file path; returns the count
        // deleted.
        return getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[]{entity.getFilePath()});
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "REFRESH_DOWNLOAD_PAGE")
    public void delete(String entity) {
        this.initData();
    }

    @Override
    public void setupComponent(@NonNull com.jess.arms.di.component.AppComponent component) {

    }

}
