/*
 * Puts a supplied LoadingDialog into a LoginActivity's loadingDialog field; no checks are made.
 */
package info.quanovan.funemo.core.ui.activity;

import info.quanovan.funemo.core.ui.view.LoadingDialog;

public final class LoginMembersInjector{



    public static void injectLoadingDialog(LoginActivity instance, LoadingDialog loadingDialog) {
        instance.loadingDialog = loadingDialog;
    }
}
