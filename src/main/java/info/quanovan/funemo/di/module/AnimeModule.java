/*
 * Module that keeps the ContextView given at construction and builds the list, adapter and model
 * objects that the matching generated factories request.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.AnimeMoreModel;
import info.quanovan.funemo.core.model.entity.AnimeItem;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.mvp.contract.ContextView;
import info.quanovan.funemo.mvp.contract.DetailModel;

import java.util.ArrayList;
import java.util.List;

public class AnimeModule {


    private ContextView view;


    public AnimeModule(ContextView view) {
        this.view = view;
    }


    List<AnimeItem> provideItems(){
        return new ArrayList<>();
    }


    /**
     * Every call builds a new empty list through provideItems(), so adapters from separate calls
     * never share a backing list.
     */
    AnimeListAdapter provideAdapter(){
        return new AnimeListAdapter(provideItems());
    }

    ContextView provideView() {
        return view;
    }

    /**
     * Passes the AnimeMoreModel through unchanged, exposing it as a DetailModel.
     */
    DetailModel provideModel(AnimeMoreModel model) {
        return model;
    }

}
