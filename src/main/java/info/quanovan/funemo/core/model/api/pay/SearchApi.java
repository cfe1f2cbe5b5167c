/*
 * Retrofit calls for search: a form-encoded search POST, hot keywords, a search-log POST, the rule
 * list, and a remote list fetched from whatever URL the caller passes.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.SearchRule;
import info.quanovan.funemo.core.model.entity.RemoteItem;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.model.entity.ActionResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SearchApi {

    /**
     * remoteId goes out under the form field 'type', and page is sent as its decimal string.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<List<SearchItem>> search(@Field("type") String remoteId,
                                        @Field("key") String key,
                                        @Field("page") int page);

    //获取热搜词
    @GET("search/hot")
    Observable<List<String>> hotKeywords();

    //搜索日志
    @FormUrlEncoded
    @POST("search/log")
    Observable<ActionResult> log(@Field("keyword") String keyword);

    //搜索规则
    @GET("search/rule")
    Observable<List<SearchRule>> rules();

    @GET
    Observable<List<RemoteItem>> remote(@Url String type);

}
