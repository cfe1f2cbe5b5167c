/*
 * Sets a supplied PlayDetailActivity's commentAdapter field to the given CommentAdapter; nothing
 * is checked.
 */
package info.quanovan.funemo.core.ui.activity;

import info.quanovan.funemo.core.ui.adapter.CommentAdapter;

public final class PlayDetailMembersInjector{


    public static void injectCommentAdapter(PlayDetailActivity instance, CommentAdapter commentAdapter) {
        instance.commentAdapter = commentAdapter;
    }
}
