/*
 * Exposes the ModuleHolder's nullable config value as a Dagger Factory. Unlike its sibling
 * factories, it allows a null result.
 */
package com.jess.arms.di.module;

import android.support.annotation.Nullable;

import dagger.internal.Factory;

public final class NullableModuleFactory implements Factory<GlobalConfigModule.NullableConfig> {
  private final ModuleHolder module;

  public NullableModuleFactory(ModuleHolder module) {
    this.module = module;
  }

  @Override
  @Nullable
  public GlobalConfigModule.NullableConfig get() {  
    // No checkNotNull wraps this call, so whatever nullableValue() returns, null included, goes
    // straight to the caller.
    return module.nullableValue();
  }

  public static NullableModuleFactory create(ModuleHolder module) {
    return new NullableModuleFactory(module);
  }
}
