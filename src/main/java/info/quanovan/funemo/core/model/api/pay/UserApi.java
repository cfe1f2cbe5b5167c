/*
 * Retrofit interface for the account side: registration and login, profile edits, token and code
 * redemption, watch history, favourites, comments, payment orders and status lookups. Every method
 * returns an RxJava Observable that sends its request when subscribed; POSTs send arguments as
 * url-encoded form fields, GETs and DELETEs as query parameters. Listing calls page by a cursor
 * the caller passes back (lastCreateTime, lastUpdateTime or maxId) rather than a page number.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.TokenInfo;
import info.quanovan.funemo.core.model.entity.CollectState;
import info.quanovan.funemo.core.model.entity.AnimeHistory;
import info.quanovan.funemo.core.model.entity.PopupInfo;
import info.quanovan.funemo.core.model.entity.Comment;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.PageResult;
import info.quanovan.funemo.core.model.entity.InfoHolder;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Several paths serve more than one method: account/history and account/collect take GET, POST and
 * DELETE, and comment takes GET and POST, so the HTTP verb alone selects the action.
 */
public interface UserApi {
    @FormUrlEncoded
    @POST("account/register")
    Observable<UserInfo> register(@Field("nickname") String nickname,
                                  @Field("email") String email,
                                  @Field("password") String password,
                                  @Field("inviteCode") String inviteCode);



    /**
     * Credentials travel as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("account/login")
    Observable<UserInfo> login(@Field("email") String email, @Field("password") String password);

    /**
     * No parameters at all; unlike useCode, nothing in the request line names the user.
     */
    @GET("account/vip")
    Observable<UserInfo> vip();

    //更新用户头像
    @FormUrlEncoded
    @POST("account/avatar/v2")
    Observable<UserInfo> updateAvatar(@Field("key") String key);


    /**
     * Sends only the nickname; unlike updateAvatar it emits an ActionResult, not a refreshed
     * UserInfo.
     */
    @FormUrlEncoded
    @POST("account/nickname")
    Observable<ActionResult> updateNickname(@Field("nickname") String nickname);


    /**
     * Response<Void> discards the body, so success is read from the status code, and a non-2xx
     * reply arrives as a value rather than an error; sign behaves the same.
     */
    @FormUrlEncoded
    @POST("account/updatePassword")
    Observable<Response<Void>> updatePassword(@Field("oldPw") String oldPw, @Field("newPw") String newPw);


    /**
     * Sends only the email as a form field and emits the server's ActionResult.
     */
    @FormUrlEncoded
    @POST("account/retrievePassword")
    Observable<ActionResult> retrievePassword(@Field("email") String email);

    //获取Token
    @GET("account/getToken/v2")
    Observable<TokenInfo> getToken(@Query("uid") String uid, @Query("avatar") String avatar);

    //更新签名
    @FormUrlEncoded
    @POST("account/sign")
    Observable<Response<Void>> sign(@Field("sign") String sign);

    //使用码
    @GET("account/useCode")
    Observable<UserInfo> useCode(@Query("code") String code, @Query("uid") int uid);

    //添加记录
    @FormUrlEncoded
    @POST("account/history")
    Observable<ActionResult> addHistory(@Field("uid") int uid,
                                        @Field("title") String title,
                                        @Field("cover") String cover,
                                        @Field("url") String url,
                                        @Field("playTitle") String playTitle,
                                        @Field("playUrl") String playUrl);


    //分页获取历史记录
    @GET("account/history")
    Observable<PageResult<AnimeHistory>> getHistory(@Query("lastCreateTime") String lastCreateTime);

    //删除记录
    @DELETE("account/history")
    Observable<ActionResult> deleteHistory(@Query("uid") int uid, @Query("playUrl") String playUrl);

    //添加收藏
    @FormUrlEncoded
    @POST("account/collect")
    Observable<ActionResult> addCollect(@Field("uid") int uid,
                                        @Field("title") String title,
                                        @Field("cover") String cover,
                                        @Field("url") String url);

    //获取收藏
    @GET("account/collect")
    Observable<PageResult<AnimeHistory>> getCollects(@Query("uid") int uid,
                                                     @Query("lastUpdateTime") String lastUpdateTime);

    //删除收藏
    @DELETE("account/collect")
    Observable<ActionResult> deleteCollect(@Query("uid") int uid, @Query("url") String url);

    //查询是否收藏
    @GET("account/isCollect")
    Observable<CollectState> isCollect(@Query("uid") int uid, @Query("url") String url);

    //查询百度云地址
    @GET("getBaiduYun")
    Observable<ActionResult> baiduYun();

    //获取动漫评论
    @GET("comment")
    Observable<List<Comment>> comments(@Query("link") String link,
                                       @Query("title") String title);

    //发布评论
    @FormUrlEncoded
    @POST("comment")
    Observable<ActionResult> postComment(@Field("uid") int uid,
                                         @Field("link") String link,
                                         @Field("content") String content,
                                         @Field("replyId") Long replyId,
                                         @Field("replyUid") Integer replyUid,
                                         @Field("isDetail") boolean isDetail,
                                         @Field("title") String title);

    /**
     * The id is sent as a form field; a null commentId is skipped, leaving an empty form body.
     */
    @FormUrlEncoded
    @POST("comment/delete")
    Observable<ActionResult> deleteComment(@Field("id") Long commentId);

    /**
     * Form POST with a single orderType field; the reply is parsed as InfoHolder.
     */
    @FormUrlEncoded
    @POST("alipay")
    Observable<InfoHolder> alipay(@Field("orderType") String orderType);

    /**
     * GET with no parameters; an empty JSON array yields an empty list.
     */
    @GET("banList")
    Observable<List<String>> banList();


    /**
     * Same GET path as comments plus a maxId query; a null maxId is dropped, making the request
     * identical to comments(link, title).
     */
    @GET("comment")
    Observable<List<Comment>> commentsPage(@Query("link") String link,
                                           @Query("title") String title,
                                           @Query("maxId") Long maxId);

    /**
     * startTime is a boxed Long: null omits the parameter, otherwise it is sent as its decimal
     * string.
     */
    @GET("startPlay")
    Observable<ActionResult> startPlay(@Query("startTime") Long startTime);

    /**
     * Because the return type is not wrapped in Response, a non-2xx reply surfaces as an
     * HttpException error instead of a PopupInfo.
     */
    @GET("error")
    Observable<PopupInfo> popupInfo();

    /**
     * 评论管理
     */
    @GET("comment/manage")
    Observable<List<Comment>> manageComments(@Query("type") String type);
}
