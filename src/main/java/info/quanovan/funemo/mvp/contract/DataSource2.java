/*
 * Model exposing the home modules as a single RxJava Observable.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.HomeModules;

import io.reactivex.Observable;

public interface DataSource2 extends com.jess.arms.mvp.IModel {
    Observable<HomeModules> getData();
}
