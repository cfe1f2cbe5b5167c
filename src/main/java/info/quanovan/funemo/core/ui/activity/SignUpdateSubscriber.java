/*
 * Handles the raw Retrofit response of a request made from UserInfoActivity. An HTTP 200 posts
 * userInfo, toasts success and refreshes the signature label. A stream error runs the superclass
 * handling and then toasts a failure.
 */
package info.quanovan.funemo.core.ui.activity;

import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.MessageHelper;

import org.simple.eventbus.EventBus;

import retrofit2.Response;

class SignUpdateSubscriber extends ApiErrorObserver<Response<Void>> {

    final UserInfoActivity userInfoActivity;


    SignUpdateSubscriber(UserInfoActivity userInfoActivity) {
        this.userInfoActivity = userInfoActivity;
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
        MessageHelper toast = MessageHelper.getInstance();
        toast.setMessage("操作失败");
        toast.show();
    }

    @Override
    public void onNext(Response<Void> response) {
        // Only exactly 200 counts: a 204 or a 500 reaching onNext shows nothing and posts no
        // event, and the response body is never read.
        if (response.code() == 200) {
            EventBus.getDefault().post(userInfoActivity.userInfo,"USERINFO_UPDATE");
            MessageHelper toast = MessageHelper.getInstance();
            toast.setMessage("修改成功");
            toast.showLong();
            userInfoActivity.tv_sign.setText(userInfoActivity.userInfo.getSign());
        }
    }
}
