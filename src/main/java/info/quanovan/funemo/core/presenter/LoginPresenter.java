/*
 * Runs the login, registration and email-code requests for an activity view. Each method shows a
 * loading indicator and calls the matching model Observable, which is subscribed on the io
 * scheduler. Results are delivered on the Android main thread, and the subscription is dropped
 * when the activity reaches DESTROY. A successful login or registration caches the user, posts it
 * on the EventBus under the "LOGIN" tag, then finishes the activity. Failures go through
 * ApiErrorObserver, and only error code 0 gets a toast here.
 */
package info.quanovan.funemo.core.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.contract.LoginModel2;
import info.quanovan.funemo.mvp.contract.ActivityView;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.cache.FirstLaunchCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.simple.eventbus.EventBus;

/**
 * mModel and mRootView come from BasePresenter, filled by the injected constructor.
 */
public class LoginPresenter extends BasePresenter<LoginModel2, ActivityView> {
    @Inject
    public LoginPresenter(LoginModel2 model, ActivityView rootView) {
        super(model, rootView);
    }

    public void login(String name, String pwd) {
        mRootView.showLoading();
        // doOnNext sits upstream of observeOn, so UserCache.saveUser runs on the io thread before
        // onNext reaches the main thread. The cache therefore holds the user before any "LOGIN"
        // subscriber receives it.
        mModel.login(name, pwd).doOnNext(info1 -> UserCache.saveUser(info1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<UserInfo>() {
                    @Override
                    public void onApiError(Throwable e, int code) {
                        // The base handling runs first. Any code other than 0 gets only whatever
                        // that base observer does.
                        super.onApiError(e, code);
                        // Hiding the loading indicator on the error path keeps a failed request
                        // from leaving it on screen.
                        mRootView.hideLoading();
                        if (code == 0) {
                            MessageHelper toast = MessageHelper.getInstance();
                            toast.setMessage("登录失败，请稍后重试！");
                            toast.show();
                        }
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        mRootView.hideLoading();
                        // The event is posted before finish(), so listeners tagged "LOGIN" get the
                        // user while this activity still exists.
                        EventBus.getDefault().post(info, "LOGIN");
                        mRootView.getActivity().finish();
                    }
                });
    }

    public void register(String name, String pwd, String pwdConfirm, String code) {
        mRootView.showLoading();
        mModel.register(name, pwd, pwdConfirm, code)
                .doOnNext(info -> {
                    UserCache.saveUser(info);
                    // The check runs after saveUser, so it reads the freshly stored user. The
                    // register time is written only when that check is true.
                    if (UserCache.isFirstLogin()) {
                        FirstLaunchCache.saveRegisterTime(System.currentTimeMillis());
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<UserInfo>() {
                    @Override
                    public void onApiError(Throwable e, int code) {
                        super.onApiError(e, code);
                        mRootView.hideLoading();
                        if (code == 0) {
                            MessageHelper toast = MessageHelper.getInstance();
                            toast.setMessage("注册失败，请稍后重试！");
                            toast.show();
                        }
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        mRootView.hideLoading();
                        // The same "LOGIN" tag as login lets existing listeners treat a new
                        // registration as a sign-in.
                        EventBus.getDefault().post(info, "LOGIN");
                        mRootView.getActivity().finish();
                    }
                });
    }

    /**
     * Requests a code for the given email and stores nothing.
     */
    public void sendEmail(String email) {
        mRootView.showLoading();
        mModel.sendCode(email)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<ActionResult>() {
                    @Override
                    public void onApiError(Throwable e, int code) {
                        super.onApiError(e, code);
                        mRootView.hideLoading();
                        // As in login, only code 0 shows the generic failure toast.
                        if (code == 0) {
                            MessageHelper toast = MessageHelper.getInstance();
                            toast.setMessage("邮箱发送失败，请稍后重试！");
                            toast.show();
                        }
                    }

                    @Override
                    public void onNext(ActionResult actionResult) {
                        // The activity is not finished here, so the screen stays open for the user
                        // to enter the emailed code.
                        mRootView.hideLoading();
                        MessageHelper toast = MessageHelper.getInstance();
                        toast.setMessage("发送成功, 请到邮箱/垃圾箱中查看!");
                        toast.show();
                    }
                });
    }

}
