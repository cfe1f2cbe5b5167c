// Stand-in for MVPArms (com.jess.arms): the OkHttp configuration hook a ConfigModule hands in.
package com.jess.arms.di.module;

public final class ClientModule {

    private ClientModule() {
    }

    public interface OkhttpConfiguration extends GlobalConfigModule.ClientConfig {
    }
}
