/*
 * Supplies a Retrofit.Builder from the static GlobalConfigModule.provideRetrofitBuilder through
 * one shared, stateless factory instance.
 */
package com.jess.arms.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private static final RetrofitBuilderFactory INSTANCE = new RetrofitBuilderFactory();

  @Override
  public Retrofit.Builder get() {  
    // If provideRetrofitBuilder returns null, checkNotNull throws a NullPointerException instead
    // of passing null on.
    return Preconditions.checkNotNull(GlobalConfigModule.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitBuilderFactory create() {
    return INSTANCE;
  }
}
