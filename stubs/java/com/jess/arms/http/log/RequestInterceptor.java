// Stand-in for MVPArms (com.jess.arms): OkHttp interceptor that logs at the configured level and passes traffic through the GlobalHttpHandler.
package com.jess.arms.http.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jess.arms.http.GlobalHttpHandler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    private static final String TAG = "RequestInterceptor";
    private static final long MAX_PEEK_BYTES = 1024 * 1024;

    private final GlobalHttpHandler mHandler;
    private final Level printLevel;

    public enum Level {
        NONE,
        REQUEST,
        RESPONSE,
        ALL
    }

    public RequestInterceptor(@Nullable GlobalHttpHandler handler, @Nullable Level level) {
        this.mHandler = handler;
        this.printLevel = level == null ? Level.ALL : level;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // This stub logs only the method, URL, status code and elapsed time, while MVPArms's
        // RequestInterceptor also prints request and response headers and bodies.
        if (printLevel == Level.ALL || printLevel == Level.REQUEST) {
            Log.d(TAG, "--> " + request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (printLevel == Level.ALL || printLevel == Level.RESPONSE) {
            long tookMs = (System.nanoTime() - start) / 1000000;
            Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        }
        if (mHandler == null) {
            return response;
        }
        String result = response.body() == null ? null : response.peekBody(MAX_PEEK_BYTES).string();
        return mHandler.onHttpResultResponse(result, chain, response);
    }
}
