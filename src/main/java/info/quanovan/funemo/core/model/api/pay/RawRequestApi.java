/*
 * Retrofit calls that return the unconverted ResponseBody for any @Url, as GETs or form-encoded
 * POSTs, with optional per-call headers.
 */
package info.quanovan.funemo.core.model.api.pay;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 原始HTTP请求客户端，不做任何转换，直接返回原始 body
 */
public interface RawRequestApi {

    /**
     * Wrapping in Response delivers non-2xx statuses as values rather than errors, so callers
     * check isSuccessful().
     */
    @GET
    Observable<Response<ResponseBody>> getObservable(@Url String url);

    /**
     * Call variants run only when executed or enqueued, and the caller closes the ResponseBody.
     */
    @GET
    Call<ResponseBody> getCall(@Url String url);

    @GET
    Call<ResponseBody> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormWithHeaders(@Url String url, @HeaderMap Map<String, String> headers,
                                           @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> postFormObservable(@Url String url, @FieldMap Map<String, Object> fields);
}
