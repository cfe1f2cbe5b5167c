/*
 * Retrofit GET to mobile/animePlay that passes a link as the 'link' query parameter and emits the
 * PlayDetail.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.PlayDetail;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayApi {

    @GET("mobile/animePlay")
    Observable<PlayDetail> animePlay(@Query("link") String link);
}
