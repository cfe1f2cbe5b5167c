/*
 * Supplies the app-wide settings that the Arms framework reads through ConfigModule. These are the
 * API base address, an HTTP handler, an image-loading strategy, an error listener, the HTTP log
 * level, OkHttp timeouts, a Gson hook and the lifecycle callbacks to register. applyOptions sets
 * everything on one chained GlobalConfigModule.Builder, and each lambda forwards to a static
 * helper below. The three inject methods append to lists the framework passes in;
 * injectFragmentLifecycle adds nothing, so this class registers no fragment callbacks.
 */
package info.quanovan.funemo.app;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.google.gson.GsonBuilder;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.di.module.ClientModule;
import com.jess.arms.integration.ConfigModule;

import info.quanovan.funemo.init.ActivityLifecycleHandler;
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
public class GlobalConfiguration implements ConfigModule {

    /**
     * 配置全局参数: 接口地址、错误处理、日志级别、OkHttp 和 Gson
     */
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

        // The casts on the lambdas pick which of the framework's functional interfaces each
        // builder method receives.
        builder.baseurl(ApiConstants.BASE_URL)
                .globalHttpHandler(new GlobalHttpHandlerImpl())
                .imageLoaderStrategy(new ImageLoaderStrategyImpl())
                .responseErrorListener((ResponseErrorListener) (context1, t) -> {
                    handleError(context1,t);
                })
                .printHttpLogLevel(RequestInterceptor.Level.NONE)
                .okhttpConfiguration((ClientModule.OkhttpConfiguration) (context1, okhttpBuilder) -> {
                    configureOkHttp(context1, okhttpBuilder);
                })
                .gsonConfiguration((com.jess.arms.di.module.AppModule.GsonConfiguration) GlobalConfiguration::configGson);

    }

    /**
     * 配置 Gson
     *
     * @param context
     * @param gsonBuilder
     */
    private static void configGson(Context context, GsonBuilder gsonBuilder) {

    }

    private static void handleError(Context context, Throwable throwable) {

    }


    /**
     * Sets a 15-second write timeout and a 10-second read timeout on the OkHttp builder the
     * framework shares; the connect timeout is left as it is.
     */
    private static void configureOkHttp(Context context, OkHttpClient.Builder okhttpBuilder) {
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
    public void injectAppLifecycle(Context context, List<com.jess.arms.base.delegate.AppLifecycles> lifecycles) {
        // AppLifecycle joins the framework's list so it receives application-level callbacks.
        lifecycles.add(new AppLifecycle());
    }

    /**
     * 添加 ActivityLifecycleCallbacks 的实现类, 来监听 Activity 的生命周期
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        // ActivityLifecycleHandler is registered to receive lifecycle events of every activity.
        lifecycles.add(new ActivityLifecycleHandler());
    }

    /**
     * 可以添加 FragmentLifecycleCallbacks 的实现类, 来监听 Fragment 的生命周期
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }
}
