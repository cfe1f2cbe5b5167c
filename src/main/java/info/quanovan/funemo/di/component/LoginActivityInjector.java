/*
 * Declares the single hook that fills a LoginActivity's injected members.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.activity.LoginActivity;

public interface LoginActivityInjector {
    void inject(LoginActivity object);
}
