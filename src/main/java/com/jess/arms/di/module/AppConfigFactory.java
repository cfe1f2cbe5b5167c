/*
 * Supplies the ConfigModule held by a ModuleHolder as a Dagger Factory. Each get() asks the holder
 * again and refuses a null result.
 */
package com.jess.arms.di.module;

import com.jess.arms.integration.ConfigModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppConfigFactory implements Factory<ConfigModule> {
  private final ModuleHolder module;

  public AppConfigFactory(ModuleHolder module) {
    this.module = module;
  }

  @Override
  public ConfigModule get() {  
    // checkNotNull throws a NullPointerException with this message if configModule() returns null,
    // so callers never get null back.
    return Preconditions.checkNotNull(module.configModule(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppConfigFactory create(ModuleHolder module) {
    return new AppConfigFactory(module);
  }
}
