/*
 * Retrofit GET to cachePlay that sends a play URL as the playUrl query parameter and emits the
 * parsed AnimeRecord.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.AnimeRecord;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CachePlayApi {

    @GET("cachePlay")
    Observable<AnimeRecord> cachePlay(@Query("playUrl") String playUrl);


}
