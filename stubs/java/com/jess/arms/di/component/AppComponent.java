// Stand-in for MVPArms (com.jess.arms): the app-wide objects, made once by the project's com.jess.arms.di.module factories.
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.di.module.GsonFactory;
import com.jess.arms.di.module.HttpUrlFactory;
import com.jess.arms.di.module.ModuleHolder;
import com.jess.arms.di.module.OkHttpClientBuilderFactory;
import com.jess.arms.di.module.OkHttpClientFactory;
import com.jess.arms.di.module.RetrofitBuilderFactory;
import com.jess.arms.di.module.RetrofitFactory;
import com.jess.arms.di.module.RxErrorHandlerFactory;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;

import java.util.Collections;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AppComponent {
    private final Application application;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RxErrorHandler> rxErrorHandlerProvider;
    private final IRepositoryManager repositoryManager;
    private final ImageLoader imageLoader;
    private final Cache.Factory cacheFactory;

    public AppComponent(Application application, GlobalConfigModule globalConfigModule, ConfigModule configModule) {
        this.application = application;
        ModuleHolder moduleHolder = new ModuleHolder(globalConfigModule, configModule);
        Provider<Application> applicationProvider = InstanceFactory.create(application);
        RequestInterceptor requestInterceptor = new RequestInterceptor(
                globalConfigModule.provideGlobalHttpHandler(), globalConfigModule.providePrintHttpLogLevel());
        // The extra interceptor list is fixed to empty here. In MVPArms, GlobalConfigModule
        // supplies the interceptors that a ConfigModule added to the OkHttp client.
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(applicationProvider,
                globalConfigModule::provideOkhttpConfiguration, OkHttpClientBuilderFactory.create(),
                () -> requestInterceptor, Collections::emptyList, globalConfigModule::provideGlobalHttpHandler));
        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(applicationProvider,
                globalConfigModule::provideGsonConfiguration));
        // The Retrofit configuration is fixed to null here, so no RetrofitConfig ever runs.
        // MVPArms passes in the one set on GlobalConfigModule.
        Provider<Retrofit> retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(applicationProvider,
                () -> null, RetrofitBuilderFactory.create(), okHttpClientProvider,
                HttpUrlFactory.create(moduleHolder), gsonProvider));
        this.rxErrorHandlerProvider = DoubleCheck.provider(RxErrorHandlerFactory.create(applicationProvider,
                globalConfigModule::provideResponseErrorListener));
        this.repositoryManager = new RepositoryManager(retrofitProvider);
        this.imageLoader = new ImageLoader(globalConfigModule.provideImageLoaderStrategy());
        this.cacheFactory = new Cache.Factory() {
            @Override
            public <K, V> Cache<K, V> build(CacheType type) {
                return new Cache<>(type.getMaxSize());
            }
        };
    }

    public Application application() {
        return application;
    }

    public IRepositoryManager repositoryManager() {
        return repositoryManager;
    }

    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandlerProvider.get();
    }

    public ImageLoader imageLoader() {
        return imageLoader;
    }

    public OkHttpClient okHttpClient() {
        return okHttpClientProvider.get();
    }

    public Gson gson() {
        return gsonProvider.get();
    }

    public Cache.Factory cacheFactory() {
        return cacheFactory;
    }
}
