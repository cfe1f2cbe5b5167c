/*
 * Turns login and registration into Observables of UserInfo by asking the repository manager for
 * the UserApi Retrofit service and calling it with the given fields.
 */
package info.quanovan.funemo.mvp.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;

import info.quanovan.funemo.mvp.model.entity.UserInfo;
import info.quanovan.funemo.core.model.api.pay.UserApi;

import info.quanovan.funemo.mvp.contract.LoginContract;

import io.reactivex.Observable;

public class LoginModel extends BaseModel implements LoginContract.Model {
    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<UserInfo> login(String email, String password) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).login(email,password);
    }

    @Override
    public Observable<UserInfo> register(String nickname, String email, String password) {
        // register takes no fourth value of its own, so UserApi's fourth parameter always receives
        // null here.
        return mRepositoryManager.obtainRetrofitService(UserApi.class).register(nickname,email,password,null);
    }
}
