/*
 * Drives login and registration for a view. Each flow shows loading, requests the model's UserInfo
 * Observable and caches the returned user. On the main thread it then hides loading, posts the
 * user on the EventBus under the tag "LOGIN" and finishes the activity. The two flows are built
 * the same way and differ only in the model call and the failure text. Each subscription is bound
 * to the view's DESTROY event, so no results are delivered after the activity is destroyed.
 */
package info.quanovan.funemo.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.LoginContract;
import info.quanovan.funemo.mvp.model.entity.UserInfo;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.cache.UserCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View2> {
    public LoginPresenter(LoginContract.Model model, LoginContract.View2 rootView) {
        super(model, rootView);
    }

    public void login(String email, String password) {
        mRootView.showLoading();
        // subscribeOn governs the whole upstream, so saveLoginInfo in doOnNext runs on an io
        // thread; observeOn then moves the value to the main thread for the UI calls in the
        // observer.
        mModel.login(email, password)
                .doOnNext(LoginPresenter::saveLoginInfo)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // ApiErrorObserver hands over an Object, so the value is cast back to the
                        // UserInfo that the model emits.
                        onLoginSuccess((UserInfo) o);
                    }

                    public void onLoginSuccess(UserInfo userInfo) {
                        mRootView.hideLoading();
                        EventBus.getDefault().post(userInfo, "LOGIN");
                        mRootView.getActivity().finish();
                    }

                    @Override
                    public void onApiError(Throwable t, int code) {
                        // The base class handles the error first; only code 0 adds the generic
                        // login-failed message here.
                        super.onApiError(t, code);
                        mRootView.hideLoading();
                        if (code == 0) {
                            MessageHelper.getInstance().setMessage("登录失败，请稍后重试！").show();
                        }
                    }
                });

    }

    private static void saveLoginInfo(UserInfo userInfo) throws Exception {
        // If the cache write throws, the error travels down the stream to the observer's error
        // path, and onNext is not called.
        UserCache.saveUser(userInfo);
    }

    public void register(String nickname, String email, String password) {
        mRootView.showLoading();
        mModel.register(nickname, email, password)
                .doOnNext(LoginPresenter::saveRegisterInfo)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        onLoginSuccess((UserInfo) o);
                    }

                    public void onLoginSuccess(UserInfo userInfo) {
                        mRootView.hideLoading();
                        // Registration posts under the same "LOGIN" tag, so subscribers treat a
                        // newly registered account as logged in.
                        EventBus.getDefault().post(userInfo, "LOGIN");
                        mRootView.getActivity().finish();
                    }

                    @Override
                    public void onApiError(Throwable t, int code) {
                        super.onApiError(t, code);
                        mRootView.hideLoading();
                        // Only code 0 shows the generic registration-failed message; other codes
                        // rely on the base class.
                        if (code == 0) {
                            MessageHelper.getInstance().setMessage("注册失败，请稍后重试！").show();
                        }
                    }
                });
    }

    private static void saveRegisterInfo(UserInfo userInfo) throws Exception {
        UserCache.saveUser(userInfo);
    }


}
