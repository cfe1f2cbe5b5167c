/*
 * Forwards login, registration and code requests to the UserApi Retrofit service, which is looked
 * up from the repository manager on each call; each Observable is returned with no further
 * operators, so threading, retries and error handling are left to whoever subscribes.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.mvp.contract.LoginModel2;

import io.reactivex.Observable;

import javax.inject.Inject;

public class LoginModel extends BaseModel implements LoginModel2 {
    @Inject
    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
    @Override
    public Observable<UserInfo> login(String tel, String password) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).login(tel,password);
    }

    @Override
    public Observable<UserInfo> register(String nickname, String tel, String code, String password) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).register(nickname, tel, code, password);
    }

    @Override
    public Observable<ActionResult> sendCode(String tel) {
        // The code request goes to UserApi.retrievePassword, and only the phone number is passed.
        return mRepositoryManager.obtainRetrofitService(UserApi.class).retrievePassword(tel);
    }
}
