/*
 * Module that keeps the PlayAdView passed in at construction and builds the comment list, comment
 * adapter and model objects that its generated factories request.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.PlayDetailModel;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.mvp.contract.PlayAdView;
import info.quanovan.funemo.mvp.contract.PlayListModel;

import java.util.ArrayList;
import java.util.List;

public class CommentModule {


    private PlayAdView view;


    public CommentModule(PlayAdView view) {
        this.view = view;
    }


    List<Comment> provideComments(){
        return new ArrayList<>();
    }


    /**
     * Each call builds a new empty list through provideComments(), so no two adapters share a
     * backing list.
     */
    CommentAdapter provideAdapter(){
        return new CommentAdapter(provideComments());
    }

    PlayAdView provideView() {
        return view;
    }

    /**
     * Passes the PlayDetailModel through unchanged, exposing it as a PlayListModel.
     */
    PlayListModel provideModel(PlayDetailModel model) {
        return model;
    }


}
