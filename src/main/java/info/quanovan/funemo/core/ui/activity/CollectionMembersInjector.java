/*
 * Writes a supplied LoadingDialog and CollectionAdapter into a CollectionActivity's fields; the
 * two static setters are independent and can be called in either order.
 */
package info.quanovan.funemo.core.ui.activity;

import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;
import info.quanovan.funemo.core.ui.view.LoadingDialog;

public final class CollectionMembersInjector{



    public static void injectLoadingDialog(CollectionActivity instance, LoadingDialog loadingDialog) {
        instance.loadingDialog = loadingDialog;
    }

    /**
     * The adapter goes into the field named adapter, not collectionAdapter.
     */
    public static void injectCollectionAdapter(CollectionActivity instance, CollectionAdapter collectionAdapter) {
        instance.adapter = collectionAdapter;
    }
}
