/*
 * Supplies a Retrofit instance by resolving six inputs from providers and passing them to
 * GlobalConfigModule.provideRetrofit: an Application, a Retrofit config, a Retrofit builder, an
 * OkHttpClient, a base HttpUrl and a Gson. The client, url, builder and gson inputs have the same
 * types that OkHttpClientFactory, HttpUrlFactory, RetrofitBuilderFactory and GsonFactory produce.
 * Nothing is cached here, and each get() queries every provider again.
 */
package com.jess.arms.di.module;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<Application> applicationProvider;
  private final Provider<GlobalConfigModule.RetrofitConfig> retrofitConfigProvider;
  private final Provider<Retrofit.Builder> builderProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<HttpUrl> urlProvider;
  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(Provider<Application> applicationProvider, Provider<GlobalConfigModule.RetrofitConfig> retrofitConfigProvider, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider, Provider<HttpUrl> urlProvider, Provider<Gson> gsonProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitConfigProvider = retrofitConfigProvider;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {  
    // Arguments are evaluated left to right, so the client provider is asked before the url and
    // gson ones. A null Retrofit triggers a NullPointerException with the given message.
    return Preconditions.checkNotNull(GlobalConfigModule.provideRetrofit(applicationProvider.get(), retrofitConfigProvider.get(), builderProvider.get(), clientProvider.get(), urlProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(Provider<Application> applicationProvider, Provider<GlobalConfigModule.RetrofitConfig> retrofitConfigProvider, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider, Provider<HttpUrl> urlProvider, Provider<Gson> gsonProvider) {
    return new RetrofitFactory(applicationProvider, retrofitConfigProvider, builderProvider, clientProvider, urlProvider, gsonProvider);
  }
}
