/*
 * Declares the single hook that fills a CollectionActivity's injected members.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.activity.CollectionActivity;

public interface CollectionActivityInjector {
    void inject(CollectionActivity object);
}
