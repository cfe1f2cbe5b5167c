/*
 * Retrofit service for the app config; the path is relative to the client's base url.
 */
package info.quanovan.funemo.mvp.model.url.api;

import info.quanovan.funemo.core.model.entity.AppConfig;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface UrlApi {
    @GET("mobile/config")
    Observable<AppConfig> getAppInfo();
}
