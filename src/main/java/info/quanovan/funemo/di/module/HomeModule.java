/*
 * Holds the RankListView it was built with and creates the home screen's objects: the view, a
 * HomeAnimeAdapter over an empty list of multi-type items, and the HomeModel widened to
 * RecommendModel.
 */
package info.quanovan.funemo.di.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.quanovan.funemo.core.model.HomeModel;
import info.quanovan.funemo.core.ui.adapter.HomeAnimeAdapter;
import info.quanovan.funemo.mvp.contract.RankListView;
import info.quanovan.funemo.mvp.contract.RecommendModel;

import java.util.ArrayList;
import java.util.List;

public class HomeModule {
    private RankListView view;

    public HomeModule(RankListView view) {
        this.view = view;
    }

    HomeAnimeAdapter adapter() {
        // Calls items() for each adapter, so adapters never share a backing list.
        return new HomeAnimeAdapter(items());
    }

    List<MultiItemEntity> items() {
        return new ArrayList<>();
    }

    RankListView view() {
        return view;
    }

    /**
     * Identity: the parameter is returned as is.
     */
    RecommendModel model(HomeModel model) {
        return model;
    }
}
