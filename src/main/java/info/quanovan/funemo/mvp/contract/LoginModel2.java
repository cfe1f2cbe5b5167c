/*
 * Model for account login, registration with an email and a ref value, and sending a code to an
 * email address, each returned as an Observable.
 */
package info.quanovan.funemo.mvp.contract;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.UserInfo;

import io.reactivex.Observable;

public interface LoginModel2 extends com.jess.arms.mvp.IModel {
    Observable<UserInfo> login(String account, String password);

    Observable<UserInfo> register(String email, String account, String password, String ref);

    Observable<ActionResult> sendCode(String email);
}
