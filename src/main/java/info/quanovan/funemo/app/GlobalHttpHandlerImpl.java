/*
 * Sits in the framework's global OkHttp interceptor hooks but changes nothing. Every request goes
 * out and every response comes back as it was given.
 */
package info.quanovan.funemo.app;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jess.arms.http.GlobalHttpHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局 Http 请求与响应的处理: 请求和响应原样放行
 */
public class GlobalHttpHandlerImpl implements GlobalHttpHandler {

    @NonNull
    @Override
    public Response onHttpResultResponse(@Nullable String httpResult, @NonNull Interceptor.Chain chain, @NonNull Response response) {
        // The body text in httpResult is not read; the same response object goes back up the
        // chain.
        return response;
    }

    @NonNull
    @Override
    public Request onHttpRequestBefore(@NonNull Interceptor.Chain chain, @NonNull Request request) {
        return request;
    }
}
