/*
 * Builds a Gson by resolving an Application and a GsonModule.GsonConfig from their providers and
 * handing both to GsonModule.provideGson. The providers are kept at construction and read only
 * inside get(), so resolution is lazy and happens again on every call.
 */
package com.jess.arms.di.module;

import android.app.Application;

import javax.inject.Provider;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final Provider<Application> applicationProvider;
  private final Provider<GsonModule.GsonConfig> gsonConfigProvider;

  public GsonFactory(Provider<Application> applicationProvider, Provider<GsonModule.GsonConfig> gsonConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonConfigProvider = gsonConfigProvider;
  }

  @Override
  public Gson get() {  
    // The application provider is queried before the config provider. A null from provideGson
    // becomes a NullPointerException rather than a returned null.
    return Preconditions.checkNotNull(GsonModule.provideGson(applicationProvider.get(), gsonConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GsonFactory create(Provider<Application> applicationProvider, Provider<GsonModule.GsonConfig> gsonConfigProvider) {
    return new GsonFactory(applicationProvider, gsonConfigProvider);
  }
}
