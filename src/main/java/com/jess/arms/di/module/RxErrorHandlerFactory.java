/*
 * Supplies an RxErrorHandler by resolving an Application and a ResponseErrorListener from their
 * providers and passing both to GlobalConfigModule.provideRxErrorHandler. Resolution happens on
 * each get() call, not at construction.
 */
package com.jess.arms.di.module;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public final class RxErrorHandlerFactory implements Factory<RxErrorHandler> {
  private final Provider<Application> applicationProvider;
  private final Provider<ResponseErrorListener> listenerProvider;

  public RxErrorHandlerFactory(Provider<Application> applicationProvider, Provider<ResponseErrorListener> listenerProvider) {
    this.applicationProvider = applicationProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public RxErrorHandler get() {  
    // The application is resolved before the listener. If provideRxErrorHandler returns null,
    // checkNotNull throws a NullPointerException rather than returning it.
    return Preconditions.checkNotNull(GlobalConfigModule.provideRxErrorHandler(applicationProvider.get(), listenerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RxErrorHandlerFactory create(Provider<Application> applicationProvider, Provider<ResponseErrorListener> listenerProvider) {
    return new RxErrorHandlerFactory(applicationProvider, listenerProvider);
  }
}
