/*
 * Declares one method for filling an AnimeMoreActivity's injected members.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.activity.yinhua.AnimeMoreActivity;

public interface AnimeMoreActivityInjector {
    void inject(AnimeMoreActivity animeMoreActivity);
}
