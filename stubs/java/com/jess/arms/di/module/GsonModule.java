// Stand-in for MVPArms (com.jess.arms): makes the app's Gson, letting the ConfigModule adjust the builder.
package com.jess.arms.di.module;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonModule {

    private GsonModule() {
    }

    public static Gson provideGson(Application application, @Nullable GsonConfig configuration) {
        GsonBuilder builder = new GsonBuilder();
        if (configuration != null) {
            configuration.configGson(application, builder);
        }
        return builder.create();
    }

    public interface GsonConfig {

        void configGson(@NonNull Context context, @NonNull GsonBuilder builder);
    }
}
