/*
 * Handles the result of a request made from UserInfoActivity. On success it posts the activity's
 * userInfo on the event bus, shows a success toast and refreshes the name label. On an API error
 * with code 0 it shows a try-again toast.
 */
package info.quanovan.funemo.core.ui.activity;

import info.quanovan.funemo.core.model.entity.ActionResult;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.MessageHelper;

import org.simple.eventbus.EventBus;

class NicknameUpdateSubscriber extends ApiErrorObserver<ActionResult> {

    final UserInfoActivity userInfoActivity;


    NicknameUpdateSubscriber(UserInfoActivity userInfoActivity) {
        this.userInfoActivity = userInfoActivity;
    }


    @Override
    public void onApiError(Throwable e, int code) {
        super.onApiError(e,code);
        // Only code 0 gets this toast; any other code is left to the superclass's onApiError,
        // which runs first.
        if (code==0) {
            MessageHelper toast = MessageHelper.getInstance();
            toast.setMessage("操作失败，请稍后重试!");
            toast.show();
        }
    }

    @Override
    public void onNext(ActionResult actionResult) {
        // The ActionResult itself is not read, because reaching onNext counts as success. The
        // posted event and the label both use the nickname already held in userInfo, so userInfo
        // must carry the new value before this runs.
        EventBus.getDefault().post(userInfoActivity.userInfo,"USERINFO_UPDATE");
        MessageHelper toast = MessageHelper.getInstance();
        toast.setMessage("修改成功");
        toast.showLong();
        userInfoActivity.tv_name.setText(userInfoActivity.userInfo.getNickname());
    }
}
