// Stand-in for MVPArms (com.jess.arms): the Gson configuration hook a ConfigModule hands in.
package com.jess.arms.di.module;

public final class AppModule {

    private AppModule() {
    }

    public interface GsonConfiguration extends GsonModule.GsonConfig {
    }
}
