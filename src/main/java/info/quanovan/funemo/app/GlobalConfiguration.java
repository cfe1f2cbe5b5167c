package info.quanovan.funemo.app;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.google.gson.uf66;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.uf56uf45uf7cuf58.uf63ufa1uf53.uf55ufb1uf72uf53;
import com.jess.arms.uf56uf45uf7cuf58.uf63ufa1uf53.uf64uf7a;
import com.jess.arms.uf63ufa1uf53.uf62uf56;

import info.quanovan.funemo.mvp.model.url.ApiConstants;
import info.quanovan.funemo.util.ImageLoaderStrategyImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import okhttp3.OkHttpClient;

/**
 * ================================================
 * Arms 全局配置信息
 * ================================================
 */
public class GlobalConfiguration implements uf62uf56 {

    /**
     * 配置全局参数: 接口地址、错误处理、日志级别、OkHttp 和 Gson
     */
    @Override
    public void བཅོམ(Context context, uf55ufb1uf72uf53.uf56uf45uf7cuf58_2 builder) {

        // Registers the global settings in one chain: API base address, HTTP handler, image
        // loader, error listener, log level, OkHttp and Gson hooks.
        builder.བཅོམ(ApiConstants.BASE_URL)
                .བཅོམ(new GlobalHttpHandlerImpl())
                .བཅོམ(new ImageLoaderStrategyImpl())
                .བཅོམ((ResponseErrorListener) (context1, t) -> {
                    // Receives every response error reported through the error listener;
                    // handleError has an empty body, so nothing happens here unless it is filled
                    // in.
                    handleError(context1,t);
                })
                .བཅོམ(RequestInterceptor.Level.NONE)
                .བཅོམ((uf64uf7a.uf56uf45uf7cuf58_2) (context1, okhttpBuilder) -> {
                    // Runs on the OkHttp builder before the client is built, so timeouts set there
                    // apply to every request.
                    configureOkHttp(context1, okhttpBuilder);
                })
                .བཅོམ((com.jess.arms.uf56uf45uf7cuf58.uf63ufa1uf53.uf56uf45uf7cuf58_2.uf56uf45uf7cuf58_3) GlobalConfiguration::configGson);

    }

    /**
     * 配置 Gson
     *
     * @param context
     * @param gsonBuilder
     */
    private static void configGson(Context context, uf66 gsonBuilder) {

    }

    /**
     * Empty body: errors passed in are dropped here, and any user feedback comes from the
     * subscriber's own onError.
     */
    private static void handleError(Context context, Throwable throwable) {

    }


    private static void configureOkHttp(Context context, OkHttpClient.Builder okhttpBuilder) {
        // Sets a write timeout of 15 seconds and a read timeout of 10 seconds; the interceptors()
        // call only reads the list and changes nothing.
        okhttpBuilder
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .interceptors()
        ;
    }

    /**
     * 添加监听应用程序生命周期的实现类
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void བཅོམ(Context context, List<com.jess.arms.base.uf56uf45uf7cuf58.uf64uf7a> lifecycles) {
        // AppLifecycle is added to the list this method receives, so it gets the application-level
        // callbacks.
        lifecycles.add(new AppLifecycle());
    }

    /**
     * 添加 ActivityLifecycleCallbacks 的实现类, 来监听 Activity 的生命周期
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void ལྡན(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        // ActivityLifecycle receives callbacks for every Activity, not just this one.
        lifecycles.add(new ActivityLifecycle());
    }

    /**
     * 可以添加 FragmentLifecycleCallbacks 的实现类, 来监听 Fragment 的生命周期
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void འདས(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }
}
