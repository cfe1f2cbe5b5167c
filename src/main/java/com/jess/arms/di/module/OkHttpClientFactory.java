/*
 * Supplies an OkHttpClient by pulling six inputs from their providers and passing them all to
 * GlobalConfigModule.provideOkHttpClient: an Application, a client config, a builder, one
 * interceptor, an interceptor list and a GlobalHttpHandler. The providers are stored at
 * construction and read only inside get(). Each dependency is therefore resolved lazily, once per
 * get() call, and a null client is rejected.
 */
package com.jess.arms.di.module;

import android.app.Application;

import com.jess.arms.http.GlobalHttpHandler;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Application> applicationProvider;
  private final Provider<GlobalConfigModule.ClientConfig> clientConfigProvider;
  private final Provider<OkHttpClient.Builder> builderProvider;
  /**
   * The single interceptor and the list below are separate inputs. Both are handed over unchanged,
   * and how they are combined is decided by provideOkHttpClient.
   */
  private final Provider<Interceptor> interceptorProvider;
  private final Provider<List<Interceptor>> interceptorsProvider;
  private final Provider<GlobalHttpHandler> httpHandlerProvider;

  public OkHttpClientFactory(Provider<Application> applicationProvider, Provider<GlobalConfigModule.ClientConfig> clientConfigProvider, Provider<OkHttpClient.Builder> builderProvider, Provider<Interceptor> interceptorProvider, Provider<List<Interceptor>> interceptorsProvider, Provider<GlobalHttpHandler> httpHandlerProvider) {
    this.applicationProvider = applicationProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.builderProvider = builderProvider;
    this.interceptorProvider = interceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
    this.httpHandlerProvider = httpHandlerProvider;
  }

  @Override
  public OkHttpClient get() {  
    // Java evaluates arguments left to right, so the providers are queried in field order. A null
    // from provideOkHttpClient ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(GlobalConfigModule.provideOkHttpClient(applicationProvider.get(), clientConfigProvider.get(), builderProvider.get(), interceptorProvider.get(), interceptorsProvider.get(), httpHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientFactory create(Provider<Application> applicationProvider, Provider<GlobalConfigModule.ClientConfig> clientConfigProvider, Provider<OkHttpClient.Builder> builderProvider, Provider<Interceptor> interceptorProvider, Provider<List<Interceptor>> interceptorsProvider, Provider<GlobalHttpHandler> httpHandlerProvider) {
    return new OkHttpClientFactory(applicationProvider, clientConfigProvider, builderProvider, interceptorProvider, interceptorsProvider, httpHandlerProvider);
  }
}
