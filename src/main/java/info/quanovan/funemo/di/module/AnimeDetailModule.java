/*
 * Holds the AnimeDetailView passed in and builds the detail screen's objects: the view itself, a
 * CommentAdapter over a new empty comment list, and the AnimeDetailModel exposed as AnimeModel.
 */
package info.quanovan.funemo.di.module;

import info.quanovan.funemo.core.model.AnimeDetailModel;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.mvp.contract.AnimeDetailView;
import info.quanovan.funemo.mvp.contract.AnimeModel;

import java.util.ArrayList;
import java.util.List;

public class AnimeDetailModule {
    private AnimeDetailView view;

    public AnimeDetailModule(AnimeDetailView view) {
        this.view = view;
    }

    AnimeDetailView view() {
        return view;
    }

    CommentAdapter adapter() {
        // Calls comments() directly, so every adapter gets its own new empty list instead of a
        // shared one.
        return new CommentAdapter(comments());
    }

    List<Comment> comments() {
        return new ArrayList<>();
    }

    /**
     * Returns the argument unchanged and only widens AnimeDetailModel to AnimeModel.
     */
    AnimeModel model(AnimeDetailModel detailModel) {
        return detailModel;
    }
}
