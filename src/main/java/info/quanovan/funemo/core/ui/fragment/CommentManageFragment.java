/*
 * Shows the comments of one kind, picked by the "type" argument, in a pull-to-refresh list, and
 * lets the user delete entries when that kind is "SELF". newInstance stores the type. loadData and
 * every swipe call loadComments, which fetches through UserApi on the io scheduler and delivers
 * the result on the main thread into the adapter built in initData. A long press on a SELF item
 * records it in the comment field and shows the shared delete dialog. The dialog's confirm button
 * calls deleteComment, which removes that same item from the adapter when the request succeeds.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.ui.adapter.CommentManageAdapter;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.ui.base.LazyLoadFragment;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.retry.RetryHandler;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.MessageHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommentManageFragment extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView          recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout    refreshLayout;

    /**
     * Built on the first long press on a SELF item and reused after that; it stays null until
     * then.
     */
    MaterialDialog deleteDialog;
    CommentManageAdapter adapter;
    /**
     * Holds the item from the latest long press. deleteComment reads it when the dialog is
     * confirmed, so it is set before the dialog is shown.
     */
    Comment comment;



    /**
     * The type string is kept under the "type" key, which loadComments and the long-press handler
     * read back; "ALL" and "SELF" are the values the code compares it against.
     */
    public static CommentManageFragment newInstance(String type) {
        CommentManageFragment fragment = new CommentManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // deleteDialog is still null here if no long press ever built it.
        DialogUtils.dismiss(deleteDialog);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_manage, null);
    }
    /**
     * Left empty because no component injects this fragment, so it has no presenter and makes its
     * requests itself.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void loadData() {
        // The spinner is turned off again in either onNext or onApiError of loadComments.
        refreshLayout.setRefreshing(true);
        loadComments();
    }
    private void loadComments() {
        // Relies on the arguments set by newInstance; without them getArguments() returns null
        // here.
        String type = getArguments().getString("type");
        Observable<List<Comment>> comments;
        // For "ALL" the request goes out directly, with no user lookup first.
        if("ALL".equals(type)){
            comments = Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                    .manageComments(type);
        }else {
            // Any other type is requested only after the cached user has been loaded
            comments = UserCache.fetchUser().flatMap(new Function<UserInfo, ObservableSource<List<Comment>>>() {
                @Override
                public ObservableSource<List<Comment>> apply(UserInfo userInfo) throws Exception {
                    return Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                            .manageComments(type);
                }
            });

        }
        // The 6-second timeout fails a stalled request, and retryWhen then resubscribes the whole
        // chain through RetryHandler, so for types other than ALL the user lookup runs again too.
        // The work runs on the io scheduler, the subscription is bound to this fragment's
        // lifecycle, and results arrive on the main thread.
        comments.timeout(6, TimeUnit.SECONDS)
                .retryWhen(new RetryHandler(1, 100, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<List<Comment>>(){

                    @Override
                    public void onNext(List<Comment> comments) {
                        // refreshLayout is set to null when the view bindings are cleared, so a
                        // late result is dropped instead of touching a view that is gone.
                        if(null==refreshLayout){
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // An empty result only shows a toast and leaves the current list as it is;
                        // the adapter data is replaced only by a non-empty list.
                        if(StringUtils.isEmpty(comments)){
                            MessageHelper toastHelper = MessageHelper.getInstance();
                            toastHelper.show("别拉啦~ 啥都木有~");
                            toastHelper.reset();

                        }else {
                            adapter.setNewData(comments);
                        }
                    }

                    @Override
                    public void onApiError(Throwable e, int errorCode) {
                        super.onApiError(e, errorCode);
                        refreshLayout.setRefreshing(false);
                        // Only error code 0 gets this fragment's own failure toast; other codes
                        // get only what the super call does.
                        if(errorCode==0) {
                            MessageHelper toastHelper = MessageHelper.getInstance();
                            toastHelper.show("数据拉取失败，请稍后重试!");
                            toastHelper.reset();
                        }
                    }

                });

    }
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout.setColorSchemeResources(ThemeCache.getColors());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; the first non-empty load fills it.
        adapter = new CommentManageAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter,view,position)->{
            Comment item = this.adapter.getItem(position);
            // isDetail can return null, and such items are not opened.
            if(null==item||item.isDetail()==null){
                return;
            }
            // true opens the in-app detail page, and false opens the link as a web page.
            if(item.isDetail()){
                NavigationUtils.openDetail(getActivity(),item.getTitle(),item.getLink());
            }else {
                NavigationUtils.openWeb(getActivity(),item.getTitle(),item.getLink());
            }
        });
        adapter.setOnItemLongClickListener((adapter,view,position)->{
            Comment item = this.adapter.getItem(position);
            if(null==item) return false;
            // Deleting is offered only on the SELF list; elsewhere the handler returns false, so
            // the long press is not consumed.
            if("SELF".equals(getArguments().getString("type"))) {
                comment = item;
                if(null==deleteDialog) {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getContext());
                    dialogBuilder.content("确定要删除这条宝贵评论吗？");
                    dialogBuilder.positiveText("删除");
                    dialogBuilder.negativeText("点错了");
                    dialogBuilder.onPositive((dialog,which)->{
                        deleteComment();
                    });
                    deleteDialog = dialogBuilder.build();
                }
                deleteDialog.show();
                return true;
            }
            return false;
        });
        // A swipe reloads with the same type argument; the layout already shows its spinner, so
        // loadData's setRefreshing call is skipped.
        refreshLayout.setOnRefreshListener(()->{
            loadComments();
        });

    }


    private void deleteComment() {
        // Uses the comment field as it stands when the dialog is confirmed. It runs on the same
        // threads and lifecycle binding as loadComments, but with no timeout or retry.
        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .deleteComment(comment.getId())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>(){


                    @Override
                    public void onNext(ActionResult actionResult) {
                        // The row is found with indexOf, so the match follows Comment.equals on
                        // the adapter's current data.
                        adapter.remove(adapter.getData().indexOf(comment));
                    }

                    @Override
                    public void onApiError(Throwable e, int errorCode) {
                        super.onApiError(e, errorCode);
                        refreshLayout.setRefreshing(false);
                        if(errorCode==0){
                            MessageHelper toastHelper = MessageHelper.getInstance();
                            toastHelper.show("操作失败, 请稍后重试");
                            toastHelper.reset();
                        }
                    }
                });
    }
}
