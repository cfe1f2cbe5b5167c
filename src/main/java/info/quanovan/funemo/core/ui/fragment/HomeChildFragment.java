/*
 * Shows one home tab as a three-column grid of anime items, section headers and other rows, which
 * HomeChildPresenter loads for the string passed to newInstance. setupFragmentComponent injects
 * the adapter and connects HomeModule to this view. initData sets up the grid, spans and click
 * handlers. loadData and every swipe ask the presenter to load, and the presenter turns the
 * spinner on and off through showLoading and hideLoading. A tap opens or plays an anime, and the
 * more button on a header opens a screen chosen by the header's type and link.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.SectionHeader;
import info.quanovan.funemo.core.model.entity.BannerItem;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.presenter.HomeChildPresenter;
import info.quanovan.funemo.core.ui.activity.CollectionActivity;
import info.quanovan.funemo.core.ui.activity.yinhua.AnimeMoreActivity;
import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.core.ui.view.NpaGridLayoutManager;
import info.quanovan.funemo.di.module.HomeModule;
import info.quanovan.funemo.mvp.ui.base.LazyLoadFragment;
import info.quanovan.funemo.mvp.contract.RankListView;
import info.quanovan.funemo.di.component.HomeChildFragmentComponent;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.cache.ThemeCache;

import java.util.List;

import javax.inject.Inject;

import org.simple.eventbus.EventBus;

public class HomeChildFragment extends LazyLoadFragment<HomeChildPresenter> implements RankListView {
    @BindView(R.id.recyclerView)
    RecyclerView       recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * initData uses this without a null check, so injection in setupFragmentComponent has to
     * happen first.
     */
    @Inject
    HomeAnimeAdapter adapter;




    /**
     * The value is stored under the "type" key even though the parameter is named httpUrl;
     * loadData passes it unchanged to the presenter.
     */
    public static HomeChildFragment newInstance(String httpUrl){
        HomeChildFragment fragment = new HomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",httpUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anime_list, null);
    }

    @Override
    public void loadData(){
        refreshLayout.setRefreshing(true);
        mPresenter.loadData(getArguments().getString("type"));
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Reapplies the current ThemeCache colors to the spinner, and does nothing while no view is
     * bound.
     */
    public void refreshColors(){
        if(null==refreshLayout){
            return;
        }
        refreshLayout.setColorSchemeResources(ThemeCache.getColors());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout.setColorSchemeResources(ThemeCache.getColors());
        // Three columns per row; the span lookup below decides how many columns each item takes.
        NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Item types 0, 2 and 1 take one of the three columns, all others span the whole row
        adapter.setSpanSizeLookup((gridLayoutManager,pos)->{
            // For example, items of types 0, 0 and 1 fill one row together, and an item of any
            // other type, such as a header, takes all 3 columns on a row of its own.
            if(adapter.getItem(pos).getItemType()==0
                    ||adapter.getItem(pos).getItemType()==2
                    ||adapter.getItem(pos).getItemType()==1
            ){
                return 1;
            }else {
                return 3;
            }

        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter,view,position)->{
            MultiItemEntity item = this.adapter.getItem(position);
            // Only AnimeItem entries respond to a tap; headers and other rows are ignored.
            if(item instanceof AnimeItem){

                AnimeItem anime = (AnimeItem) item;
                // Items tagged "his" resume playback with their stored watch value, and every
                // other anime item opens its detail page.
                if("his".equals(anime.getTags())){
                    NavigationUtils.playAnime(getActivity(),anime.getTitle(),anime.getImg(),anime.getLink(),anime.getWatch());
                }else {
                    NavigationUtils.openDetail(getActivity(),anime.getTitle(),anime.getLink());
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter,view,position)->{
            if(view.getId()==R.id.tv_more){
                // The cast assumes tv_more appears only in section-header rows.
                SectionHeader item = (SectionHeader) adapter.getItem(position);
                if(null == item){
                    return;
                }
                // Type 0 does nothing, type 1 posts an empty-string event tagged
                // TO_USER_CONTRIBUTION, type 4 picks a screen by moreLink, and any other type is
                // ignored.
                if(item.getType()==0){

                }else if(item.getType()==1){
                    EventBus.getDefault().post("","TO_USER_CONTRIBUTION");
                }else if(item.getType()==4){
                    // "collection" and "history" both open CollectionActivity, the second with
                    // HISTORY_TYPE; any other link opens as a list in AnimeMoreActivity under the
                    // header's title.
                    if("collection".equals(item.getMoreLink())){
                        startActivity(new Intent(getActivity(),CollectionActivity.class));
                    }else if("history".equals(item.getMoreLink())) {
                        Intent intent = new Intent(getActivity(), CollectionActivity.class);
                        intent.putExtra("type", CollectionActivity.HISTORY_TYPE);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), AnimeMoreActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("link", item.getMoreLink());
                        startActivity(intent);
                    }
                }
            }
        });
        // A swipe runs the same load as the first one, with the same type argument.
        refreshLayout.setOnRefreshListener(this::loadData);
    }

    /**
     * launchActivity, showMessage and showBanners are view callbacks that this tab ignores.
     */
    @Override
    public void launchActivity(@NonNull Intent intent) {
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void showBanners(List<BannerItem> data) {
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the component with a HomeModule bound to this view and injects this fragment's
        // fields, including adapter.
        HomeChildFragmentComponent.builder()
                .homeModule(new HomeModule(this))
                .appComponent(appComponent)
        .build().inject(this);
    }
}
