/*
 * Retrofit endpoints for app configuration: fixed relative paths resolved against the client's
 * base URL for config, parse rules and load48, plus two @Url calls that reach any given address,
 * one parsed into DomainInfo and one returning the unconverted response.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.UrlRules;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.core.model.entity.DomainInfo;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ConfigApi {

    @GET("mobile/config")
    Observable<AppConfig> config();

    @GET
    Observable<DomainInfo> domainInfo(@Url String url);

    @GET("parseRule")
    Observable<UrlRules> parseRule();

    @GET("load48")
    Observable<ActionResult> load48();

    // 原始请求，不做任何转换
    @GET
    Observable<Response<ResponseBody>> fetchRaw(@Url String url);
}
