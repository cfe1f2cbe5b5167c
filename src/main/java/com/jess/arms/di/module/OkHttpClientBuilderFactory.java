/*
 * Supplies an OkHttpClient.Builder from the static GlobalConfigModule.provideOkHttpClientBuilder.
 * The factory holds no state, so one shared instance serves all callers.
 */
package com.jess.arms.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  /**
   * A single instance is enough because get() uses no fields. create() always returns this same
   * object.
   */
  private static final OkHttpClientBuilderFactory INSTANCE = new OkHttpClientBuilderFactory();

  @Override
  public OkHttpClient.Builder get() {  
    return Preconditions.checkNotNull(GlobalConfigModule.provideOkHttpClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientBuilderFactory create() {
    return INSTANCE;
  }
}
