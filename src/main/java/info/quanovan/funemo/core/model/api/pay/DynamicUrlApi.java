/*
 * Retrofit GETs whose address comes from the caller through @Url, so the base URL applies only
 * when that address is relative; each reply is parsed into its video type, and history stays a
 * Gson JsonObject.
 */
package info.quanovan.funemo.core.model.api.pay;

import com.google.gson.JsonObject;

import info.quanovan.funemo.core.model.entity.video.CatalogResponse;
import info.quanovan.funemo.core.model.entity.video.VideoSections;
import info.quanovan.funemo.core.model.entity.video.VideoList;
import info.quanovan.funemo.core.model.entity.video.SearchResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DynamicUrlApi {

    @GET
    Observable<CatalogResponse> catalog(@Url String url);

    /**
     * update and recommend are appended even if url already has a query: one ending '?id=5'
     * becomes '?id=5&update=1&recommend=0'.
     */
    @GET
    Observable<VideoSections> sections(@Url String url,
                                       @Query("update") int update,
                                       @Query("recommend") int recommend);

    @GET
    Observable<JsonObject> history(@Url String url);

    @GET
    Observable<VideoList> list(@Url String url,
                               @Query("page") int page,
                               @Query("size") int size);

    @GET
    Observable<SearchResponse> search(@Url String url);
}
