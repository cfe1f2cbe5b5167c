/*
 * Shows and edits the signed-in user's profile. It loads the user through UserCache.fetchUser,
 * fills the avatar, name, membership, signature, email and uid views, and routes row taps to
 * dialogs or to the pick, crop and upload chain, whose results come back through onActivityResult.
 * Each network call runs on the io scheduler, is bound to the activity lifecycle and delivers on
 * the main thread. The userInfo field set by the first fetch is the shared state that the edit
 * flows compare against, change and write back through UserCache.saveUser.
 */
package info.quanovan.funemo.core.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.LogUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.yalantis.ucrop.UCrop;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.FileHelper;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.QiniuUploader;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.MessageHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Activity for the profile screen; its views are injected by ButterKnife from the layout returned
 * by initView, so they are only usable once the base class has bound that layout.
 */
public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_member)
    TextView tv_member;



    @BindView(R.id.tv_sign)
    TextView tv_sign;

    @BindView(R.id.tv_email)
    TextView tv_email;

    /**
     * One handler for every tappable row; each branch either starts another screen or shows a
     * dialog that is built on first use and kept in a field for later taps.
     */
    @OnClick({R.id.fl_avatar, R.id.ll_nickname, R.id.ll_member, R.id.tv_logout, R.id.ll_sign, R.id.ll_change_pwd})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_avatar:
                // Only starts the picker; the picked image arrives in onActivityResult under
                // FileHelper.REQUEST_PICK_IMAGE.
                FileHelper.pickImage(this);
                break;
            case R.id.ll_nickname:
                if (nicknameDialog == null) {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
                    dialogBuilder.title("修改昵称");
                    // The current nickname pre-fills the input, and empty input is allowed; the
                    // input callback is left empty because the value is read from the input field
                    // when the positive button is pressed.
                    dialogBuilder.input("最多20字符", userInfo.getNickname(), true, (dialog, input) -> {

                    });
                    // Input is limited to 0 to 20 characters, which matches the hint text.
                    dialogBuilder.inputRange(0, 20);
                    dialogBuilder.positiveText("确认修改");
                    dialogBuilder.onPositive((dialog, which) -> {
                        dialog.cancel();
                        // An unchanged nickname sends no request, so pressing confirm without
                        // editing only closes the dialog.
                        if (dialog.getInputEditText().getText().toString().equals(userInfo.getNickname())) {
                            return;
                        }
                        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                                .updateNickname(dialog.getInputEditText().getText().toString())
                                .doOnNext(v1 -> {
                                    userInfo.setNickname(dialog.getInputEditText().getText().toString());
                                    UserCache.saveUser(userInfo);
                                })
                                .subscribeOn(Schedulers.io())
                                .compose(RxLifecycleUtils.bindToLifecycle(UserInfoActivity.this))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new NicknameUpdateSubscriber(UserInfoActivity.this));
                    });
                    nicknameDialog = dialogBuilder.build();
                }
                nicknameDialog.show();
                break;
            case R.id.ll_sign:
                if (signDialog == null) {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
                    dialogBuilder.title("修改个签");
                    // Same shape as the nickname dialog, but it is pre-filled with the current
                    // signature.
                    dialogBuilder.input("最多20字符", userInfo.getSign(), true, (dialog, input) -> {

                    });
                    dialogBuilder.inputRange(0, 20);
                    dialogBuilder.positiveText("确认修改");
                    dialogBuilder.onPositive((dialog, which) -> {
                        dialog.cancel();
                        if (dialog.getInputEditText().getText().toString().equals(userInfo.getSign())) {
                            return;
                        }
                        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                                .sign(dialog.getInputEditText().getText().toString())
                                .doOnNext(v1 -> {
                                    // The signature is stored locally and cached only when the
                                    // HTTP status is 200; any other status leaves userInfo
                                    // unchanged.
                                    if (v1.code() == 200) {
                                        userInfo.setSign(dialog.getInputEditText().getText().toString());
                                        UserCache.saveUser(userInfo);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .compose(RxLifecycleUtils.bindToLifecycle(UserInfoActivity.this))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SignUpdateSubscriber(UserInfoActivity.this));
                    });

                    signDialog = dialogBuilder.build();
                }

                signDialog.show();
                break;
            case R.id.ll_member:
                NavigationUtils.openVipPage(this);
                break;
            case R.id.tv_logout:

                if (logoutDialog == null) {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(UserInfoActivity.this);
                    dialogBuilder.title("提醒");
                    dialogBuilder.content("退出登录后您将无法享受到同步及会员功能, 确定退出吗?");
                    dialogBuilder.positiveText("继续退出");
                    dialogBuilder.negativeText("取消");
                    dialogBuilder.onPositive((dialog, which) -> {
                        // Logout chain: after UserCache.logout emits, a LOGOUT event is posted and
                        // a toast is shown. A 500 ms timer follows, and its tick goes to
                        // FinishObserver, so the toast has time to appear before that observer
                        // acts.
                        UserCache.logout()
                                .flatMap(s -> {
                                    EventBus.getDefault().post("", "LOGOUT");
                                    MessageHelper toast = MessageHelper.getInstance();
                                    toast.show("退出成功!");
                                    toast.reset();
                                    return Observable.timer(500, TimeUnit.MILLISECONDS);
                                })
                                .subscribeOn(Schedulers.io())
                                .compose(RxLifecycleUtils.bindToLifecycle(UserInfoActivity.this))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new FinishObserver(UserInfoActivity.this));
                    });
                    // The cancel button only closes the dialog; no logout work is started.
                    dialogBuilder.onNegative((dialog, which) -> {
                        dialog.cancel();
                    });
                    logoutDialog = dialogBuilder.build();
                }
                logoutDialog.show();
                break;
            case R.id.ll_change_pwd:

                if (pwdDialog == null) {
                    // The custom layout is inflated once, and the three EditText fields keep
                    // references to its inputs, so later taps reuse the same views and any text
                    // left in them.
                    View view = getLayoutInflater().inflate(R.layout.update_pwd_frag, null);

                    oldPwdEt = view.findViewById(R.id.et_old);
                    newPwdEt = view.findViewById(R.id.et_newPwd);
                    confirmPwdEt = view.findViewById(R.id.et_confirmPwd);

                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(UserInfoActivity.this);
                    dialogBuilder.title("修改密码");
                    dialogBuilder.customView(view, false);
                    dialogBuilder.positiveText("确定修改");
                    dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The checks run in order and stop at the first failure, each showing
                            // its own message. An old password whose length StringUtils.isZero
                            // accepts goes no further.
                            if (StringUtils.isZero(oldPwdEt.getText().toString().length())) {
                                MessageHelper.showInfo("请输入旧密码!");
                                return;
                            }
                            // A new password needs at least 6 characters; "abc12" (5) is rejected
                            // and "abc123" passes.
                            if (newPwdEt.getText().toString().length() < 6) {
                                MessageHelper.showInfo("新密码长度不能低于6位!");
                                return;
                            }
                            // Compares the old password with the confirmation field. Because the
                            // next check then requires new to equal confirmation, any request that
                            // goes out has a new password different from the old one.
                            if (oldPwdEt.getText().toString().equals(confirmPwdEt.getText().toString())) {
                                MessageHelper.showInfo("新密码不能跟老密码一样!");
                                return;
                            }
                            if (!newPwdEt.getText().toString().equals(confirmPwdEt.getText().toString())) {
                                MessageHelper.showInfo("两次密码不一致!");
                                return;
                            }
                            // Dismissed by hand because autoDismiss(false) below keeps the dialog
                            // open while a check fails.
                            dialog.dismiss();
                            Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                                    .updatePassword(oldPwdEt.getText().toString(), newPwdEt.getText().toString())
                                    .subscribeOn(Schedulers.io())
                                    .compose(RxLifecycleUtils.bindToLifecycle(UserInfoActivity.this))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ApiErrorObserver<Response<Void>>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            MessageHelper toast = MessageHelper.getInstance();
                                            toast.show("操作失败!");
                                            toast.reset();
                                        }

                                        @Override
                                        public void onNext(Response<Void> value) {
                                            if (value.code() == 200) {
                                                MessageHelper toast = MessageHelper.getInstance();
                                                toast.show("修改成功");
                                                toast.reset();
                                            }
                                        }
                                    });
                        }
                    });

                    // Without this, pressing the button would close the dialog even when
                    // validation returned early, and the user would lose the typed passwords.
                    dialogBuilder.autoDismiss(false);
                    pwdDialog = dialogBuilder.build();
                }
                pwdDialog.show();

                break;
        }
    }


    /**
     * Inputs of the password dialog, assigned when that dialog is first built and null until then.
     */
    EditText oldPwdEt;
    EditText newPwdEt;
    EditText confirmPwdEt;

    /**
     * Lazily built dialogs, each created at most once per activity instance and dismissed together
     * in onDestroy.
     */
    MaterialDialog pwdDialog;
    MaterialDialog nicknameDialog;
    MaterialDialog signDialog;
    MaterialDialog logoutDialog;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    /**
     * Profile loaded by initData; the dialogs and the avatar upload read it and change it in
     * place.
     */
    UserInfo userInfo;

    @Override
    public int initView(@Nullable Bundle saveInstanceState) {
        return R.layout.activity_user_info;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The toolbar's navigation button finishes the activity rather than navigating up to a
        // parent.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> finish());

        // The uploader is created before the fetch so it exists by the time a crop result comes
        // back.
        uploader = new QiniuUploader();
        UserCache.fetchUser()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo value) {
                        //防止未加载完退出
                        if (iv_avatar == null) {
                            return;
                        }
                        // Kept in a field so later edits can compare against it and save it back
                        // to the cache.
                        userInfo = value;
                        ImageLoader imageLoader = Utils.getImageLoader();
                        ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
                        builder.setImageView(iv_avatar);
                        builder.setModel(userInfo.getAvatar());
                        builder.setCircle(true);
                        builder.setCenterCrop(true);
                        builder.setCrossFade(true);
                        imageLoader.loadImage(UserInfoActivity.this, builder.build());
                        tv_name.setText(userInfo.getNickname());
                        // Membership text: a null expiry prompts activation, and an expiry on or
                        // after 2100-01-01 counts as permanent. A later expiry in the future, such
                        // as "2030-05-01", shows as active with that date, and anything else shows
                        // as expired. Every dated case uses the main app color.
                        if (userInfo.getExpire() == null) {
                            tv_member.setText("点击激活会员");
                        } else {
                            if (DateUtils.toMillis(userInfo.getExpire()) >= DateUtils.toMillis("2100-01-01")) {
                                tv_member.setText("永久会员已激活");
                                tv_member.setTextColor(IconPool.getColor(R.color.app_main_color));
                            } else if (DateUtils.toMillis(userInfo.getExpire()) > System.currentTimeMillis()) {
                                tv_member.setText("已激活 " + userInfo.getExpire() + " 到期");
                                tv_member.setTextColor(IconPool.getColor(R.color.app_main_color));
                            } else {
                                tv_member.setText("会员已过期");
                                tv_member.setTextColor(IconPool.getColor(R.color.app_main_color));
                            }
                        }
                        tv_sign.setText(userInfo.getSign());
                        tv_email.setText(userInfo.getEmail());
                        // The uid is shown after a fixed prefix, so uid 42 shows as "UID: R42".
                        tv_uid.setText("UID: R" + String.valueOf(userInfo.getUid()));
                    }
                });

    }


    /**
     * Handles three results in turn: a picked image goes to UCrop, a finished crop is uploaded and
     * then saved as the avatar, and a crop error is shown as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == FileHelper.REQUEST_PICK_IMAGE) {

            Uri uri = data.getData();
            if (uri != null) {
                LogUtils.debugInfo("文件大小 1:" + FileHelper.getFileSize(uri.getPath()));
                // Crops to a square no larger than 200 by 200 pixels, written to a temp file named
                // avatar.png; the crop result comes back here under UCrop.REQUEST_CROP.
                UCrop uCrop = UCrop.of(uri, FileHelper.createTempFile(this, "avatar.png"))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(200, 200);
                uCrop.start(this);
            }

        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                LogUtils.debugInfo("文件大小 2:" + FileHelper.getFileSize(resultUri.getPath()));
                // The loading dialog is created on the first upload and reused afterwards; it
                // stays up until the upload fails or updateAvatar gets a result.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                File file = new File(FileHelper.getPathFromUri(this, resultUri));

                // Uploads the cropped file with the uid as a string and the current avatar value.
                // On success the returned key is sent to the server as the new avatar; on failure
                // only the dialog is closed and an error shown.
                uploader.upload(file, String.valueOf(userInfo.getUid()), userInfo.getAvatar(), this, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            updateAvatar(key);
                        } else {
                            loadingDialog.dismiss();
                            LogUtils.debugInfo(info.error);
                            MessageHelper.showError("图片上传失败!");
                        }
                    }
                });
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
            Toast.makeText(UserInfoActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    LoadingDialog loadingDialog;

    /**
     * Saves an uploaded key as the avatar on the server and copies the returned avatar into
     * userInfo. It then caches the user, broadcasts USERINFO_UPDATE with the updated object and
     * reloads the round, center-cropped avatar image.
     */
    private void updateAvatar(String avatar) {

        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class).updateAvatar(avatar)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo value) {
                        loadingDialog.dismiss();
                        userInfo.setAvatar(value.getAvatar());
                        UserCache.saveUser(userInfo);
                        EventBus.getDefault().post(userInfo, "USERINFO_UPDATE");
                        MessageHelper.showSuccess("上传成功");
                        ImageLoader imageLoader = Utils.getImageLoader();
                        ImageLoadConfig.Builder builder = ImageLoadConfig.newBuilder();
                        builder.setImageView(iv_avatar);
                        builder.setCenterCrop(true);
                        builder.setCircle(true);
                        builder.setModel(userInfo.getAvatar());
                        builder.setCrossFade(true);
                        imageLoader.loadImage(UserInfoActivity.this, builder.build());
                    }

                    @Override
                    public void onApiError(Throwable e, int code) {
                        loadingDialog.dismiss();
                        MessageHelper.showError("图片上传失败!");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dialogs are created lazily, so some of these references may still be null here; they are
        // dismissed before super.onDestroy tears the window down.
        DialogUtils.dismiss(loadingDialog, logoutDialog, nicknameDialog, signDialog, pwdDialog);
        super.onDestroy();
    }

    QiniuUploader uploader;

    @BindView(R.id.ll_member)
    LinearLayout ll_member;

    /**
     * Runs on the main thread for events tagged ACTIVATED and only changes the membership text;
     * the type argument is not read.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ACTIVATED")
    public void switchDataSource(String type) {
        tv_member.setText("恭喜您,已激活会员功能");
    }

    @BindView(R.id.tv_uid)
    TextView tv_uid;

}
