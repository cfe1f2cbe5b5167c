/*
 * Supplies the HttpUrl held by a ModuleHolder as a Dagger Factory, re-reading it on each get() and
 * rejecting null.
 */
package com.jess.arms.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.HttpUrl;

public final class HttpUrlFactory implements Factory<HttpUrl> {
  private final ModuleHolder module;

  public HttpUrlFactory(ModuleHolder module) {
    this.module = module;
  }

  @Override
  public HttpUrl get() {  
    // If httpUrl() yields null, checkNotNull throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.httpUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpUrlFactory create(ModuleHolder module) {
    return new HttpUrlFactory(module);
  }
}
