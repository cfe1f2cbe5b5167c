// Stand-in for MVPArms (com.jess.arms): holds the built GlobalConfigModule and the app's ConfigModule for the factories.
package com.jess.arms.di.module;

import android.support.annotation.Nullable;

import com.jess.arms.integration.ConfigModule;

import okhttp3.HttpUrl;

public final class ModuleHolder {
    private final GlobalConfigModule globalConfigModule;
    private final ConfigModule configModule;

    public ModuleHolder(GlobalConfigModule globalConfigModule, ConfigModule configModule) {
        this.globalConfigModule = globalConfigModule;
        this.configModule = configModule;
    }

    public ConfigModule configModule() {
        return configModule;
    }

    @Nullable
    public HttpUrl httpUrl() {
        return globalConfigModule.provideBaseUrl();
    }

    @Nullable
    public GlobalConfigModule.NullableConfig nullableValue() {
        return null;
    }
}
