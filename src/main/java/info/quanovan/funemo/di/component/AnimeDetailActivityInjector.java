/*
 * Declares the single hook that fills an AnimeDetailActivity's injected members.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.activity.AnimeDetailActivity;

public interface AnimeDetailActivityInjector {
    void inject(AnimeDetailActivity object);
}
