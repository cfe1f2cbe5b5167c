/*
 * Lets a user buy a VIP membership, showing three price tiers and the steps to pay for them.
 * Tapping a tier first checks that the user is logged in, then opens a bottom sheet to choose
 * Alipay or WeChat. When Alipay is chosen and VipCache.canPay() allows it, payByAlipay fetches an
 * order from UserApi, runs the Alipay PayTask off the main thread, then refetches VIP status into
 * UserCache. Otherwise the user gets dialogs that tell them to add their UID as a payment remark,
 * with a QR code preview. Dialogs are built lazily, kept in fields for reuse, and dismissed in
 * onDestroy; initData loads contact and code values from AppConfigCache before it builds any text
 * that uses them.
 */
package info.quanovan.funemo.core.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import info.quanovan.funemo.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ImageData;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.model.entity.AppConfig;
import info.quanovan.funemo.core.ui.fragment.PreviewImageFragment;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.alipay.AlipayUtils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.cache.VipCache;
import info.quanovan.funemo.util.SpanTextBuilder;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.DateUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.MessageHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DonateActivity extends BaseActivity {
    /**
     * Static and mutable, so a value written by initData from the app config stays set for later
     * instances of this activity too; the QR preview dialogs read these fields when a button is
     * pressed.
     */
    public static String wxCodeUrl = "http://pic.donate.example/%E5%BE%AE%E4%BF%A1%E6%94%B6%E6%AC%BE%E7%A0%81.png";
    public static String aliCodeUrl = "http://img.donate.example/1596593704689.jpg";
    /**
     * Example of the payment remark, shown before the WeChat payment code.
     */
    public static final int DONATE_IMAGE = R.drawable.pay_remark_tip;

    /**
     * Opens showNotPaidDialog through the click listener set in initData.
     */
    @BindView(R.id.tv_not)
    TextView tv_not;

    /**
     * The three tier views share the vip() click handler; their view ids later choose the plan
     * string sent to payByAlipay.
     */
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    MaterialDialog pendingDialog = null;
    MaterialDialog lastDialog = null;

    @BindView(R.id.tb_toolbar)
    Toolbar mToolBar;

    /**
     * Replaced in initData when a config is cached; the dialogs and the remind text read it when
     * they are built, so initData must run before any of them.
     */
    private String wxCode = "wx_example_01";

    private String wxPublicName = "示例公众号";


    @BindView(R.id.tv_remind)
    QMUISpanTouchFixTextView tv_remind;

    /**
     * The stored VIP price is read in the constructor, before any lifecycle callback; the value is
     * not kept.
     */
    public DonateActivity() {
        VipCache.getVipPrice();
    }

    /**
     * Builds each dialog on first use and caches it in a field, so later taps only call show().
     */
    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_3})
    void vip(View v) {
        // Purchases are tied to an account, so a logged-out user only sees a prompt whose positive
        // button opens LoginActivity.
        if (!UserCache.isLoggedIn()) {
            if (loginDialog == null) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                        .title("温馨提示")
                        .content("您还没有登录，请先注册登录后再激活会员吧！\n该会员与账号绑定，换手机或者刷机也不影响，请记住邮箱与密码！");
                builder.positiveText("注册登录")
                        .onPositive((materialDialog, dialogAction) -> startActivity(new Intent(DonateActivity.this, LoginActivity.class)));
                builder.negativeText("取消");
                loginDialog = builder.build();
            }
            loginDialog.show();
            return;
        }

        // Kept in a field because the chooser sheet and its listener are created once and reused;
        // the listener reads selectedId at click time, so it always sees the most recently tapped
        // tier.
        selectedId = v.getId();

        switch (v.getId()) {
            case R.id.tv_1:

                break;
            case R.id.tv_2:

                break;
            case R.id.tv_3:

                break;

        }

        if (payChooserDialog == null) {
            QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(this);

            // The third argument is the item tag that the click listener reads back with
            // itemView.getTag(): 0 for Alipay, 1 for WeChat.
            builder.addItem(R.drawable.ic_alipay, "支付宝(推荐)", 0, 0);
            builder.addItem(R.drawable.ic_wechatpay, "微信支付(需要备注)", 1, 0);
            builder.setIsShowButton(true);
            builder.setOnSheetItemClickListener((dialog, itemView) -> {
                dialog.dismiss();
                int tag = (int) itemView.getTag();
                // In-app payment happens only for Alipay when VipCache.canPay() is true. For
                // example, tapping tv_2 and then Alipay calls payByAlipay("YEAR") and returns
                // before the UID copy below. If canPay() is false, Alipay falls through to the
                // manual remark flow.
                if (tag == 0 && VipCache.canPay()) {
                    switch (selectedId) {
                        case R.id.tv_1:
                            payByAlipay("MONTH");
                            break;
                        case R.id.tv_2:
                            payByAlipay("YEAR");
                            break;
                        case R.id.tv_3:
                            payByAlipay("PERMANENT");
                            break;
                    }
                    return;
                }
                // The UID is copied with an "R" prefix, so uid 123 puts "uid: R123" on the
                // clipboard. A uid of 0 is treated as unknown, and the user is only asked to add
                // their UID.
                if (UserCache.getUid() != 0) {
                    NavigationUtils.copyText("uid: R" + UserCache.getUid());
                    MessageHelper.showInfo("您的 UID: R" + UserCache.getUid() + " 已复制, 请转账付款时备注");
                } else {
                    MessageHelper.showInfo("请在转账付款时备注您的UID");
                }

                if (tag == 0) {
                    // The UID in this text is read when the dialog is first built and stays with
                    // the cached dialog after that.
                    if (alipayDialog == null) {
                        MaterialDialog.Builder builder1 = new MaterialDialog.Builder(this)
                                .title("支付宝激活");
                        SpanTextBuilder builder2 = new SpanTextBuilder("点击【激活】按钮即可打开支付宝付款界面,");
                        builder2.append("付款时请备注账号UID: R" + UserCache.getUid()
                                , new RelativeSizeSpan(1.2f)
                                , new ForegroundColorSpan(IconPool.getColor(R.color.colorPrimary))
                                , new StyleSpan(android.graphics.Typeface.BOLD)
                                , 20, 22
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        builder2.append(", 一般付款后等待片刻即可自动完成激活\n若无法打开支付宝可点击【付款码】按钮，扫付款码进行付款");

                        builder1.content(builder2);
                        // With autoDismiss(false) the buttons do not close the dialog by
                        // themselves. Each handler dismisses it explicitly, and the early return
                        // for an unticked checkbox keeps it open. Because cancelable and
                        // canceledOnTouchOutside are false, the buttons are the only way to close
                        // it.
                        builder1.positiveText("激活")
                                .onPositive((materialDialog, dialogAction) -> {
                                    if (!materialDialog.isPromptCheckBoxChecked()) {
                                        MessageHelper.showWarning("请先查看付款备注方式并勾选！");
                                        return;
                                    }
                                    try {
                                        // aliUrlCode comes from the config loaded in initData. Any
                                        // exception becomes an error message that points to the QR
                                        // code, and the finally block closes the dialog on both
                                        // paths.
                                        AlipayUtils.openAlipay(this, aliUrlCode);
                                    } catch (Exception e) {
                                        MessageHelper.showError("支付宝打开失败, 请使用付款码方式激活");
                                    } finally {
                                        materialDialog.dismiss();
                                    }
                                })
                                .checkBoxPrompt("已知晓付款备注方式", false, new DonatePreviewListener(this))
                                .autoDismiss(false)
                                .cancelable(false)
                                .canceledOnTouchOutside(false);
                        builder1.negativeText("付款码")
                                .onNegative(((materialDialog, dialogAction) -> {

                                    if (!materialDialog.isPromptCheckBoxChecked()) {
                                        MessageHelper.showWarning("请先查看付款备注方式并勾选！");
                                        return;
                                    }
                                    // Wraps the static aliCodeUrl in an ImageData so
                                    // PreviewImageFragment can show the Alipay QR code.
                                    ImageData data = new ImageData();
                                    data.setUrl(aliCodeUrl);
                                    data.setSmallUrl(R.drawable.ic_alipay_qr);
                                    PreviewImageFragment.newInstance(data).showDialog(this);
                                    materialDialog.dismiss();
                                }));
                        alipayDialog = builder1.build();
                    }
                    alipayDialog.show();

                } else if (tag == 1) {
                    // Follows the same pattern as the Alipay dialog: it is built once, the
                    // checkbox gates the QR button, and the buttons close it by hand. The negative
                    // button copies wxCode so the user can add the account manually.
                    if (wechatDialog == null) {
                        MaterialDialog.Builder builder1 = new MaterialDialog.Builder(this)
                                .title("微信激活");
                        SpanTextBuilder builder2 = new SpanTextBuilder("点击【付款码】按钮，");
                        builder2.append("扫码付款时请备注账号UID: R" + UserCache.getUid(),

                                new ForegroundColorSpan(IconPool.getColor(R.color.colorPrimary)),
                                new RelativeSizeSpan(1.2f),
                                new StyleSpan(android.graphics.Typeface.BOLD),
                                20, 22,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        builder2.append(", 一般付款后等待片刻即可自动完成激活。\n若付款码失效或无法支付可添加微信号: " + wxCode + " , 人工激活（若需要可先激活后付款~）。");
                        builder1.content(builder2);
                        builder1.positiveText("付款码")
                                .onPositive((materialDialog, dialogAction) -> {
                                    if (!materialDialog.isPromptCheckBoxChecked()) {
                                        MessageHelper.showWarning("请先查看付款备注方式并勾选！");
                                        return;
                                    }
                                    ImageData data = new ImageData();
                                    data.setUrl(wxCodeUrl);
                                    data.setSmallUrl(R.drawable.ic_wechat);
                                    PreviewImageFragment.newInstance(data).showDialog(this);
                                    materialDialog.dismiss();
                                })
                                .checkBoxPrompt("已知晓付款备注方式", false, new DonateImageListener(this))
                                .negativeText("添加微信")
                                .onNegative((materialDialog, dialogAction) -> {
                                    NavigationUtils.copyText(wxCode);

                                    MessageHelper.showInfo("微信号已复制, 请前往微信添加好友!");
                                    materialDialog.dismiss();
                                })
                                .autoDismiss(false)
                                .cancelable(false)
                                .canceledOnTouchOutside(false);
                        wechatDialog = builder1.build();

                    }
                    wechatDialog.show();


                }


            });
            payChooserDialog = builder.build();

        }
        payChooserDialog.show();
    }

    /**
     * Set inside payByAlipay's flatMap after PayTask returns, then updated and saved in the VIP
     * refresh that follows.
     */
    UserInfo userInfo;
    MaterialDialog noteDialog;
    int selectedId;
    QMUIBottomSheet payChooserDialog;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_vip_notice;
    }

    @Override
    protected void onDestroy() {
        // Closes every cached dialog before the activity is destroyed, so no dialog window stays
        // attached to a finished activity.
        DialogUtils.dismiss(pendingDialog, lastDialog, alipayDialog, wechatDialog, noteDialog);
        super.onDestroy();

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    private long startTime = System.currentTimeMillis();
    /**
     * Result of the last payment: 0 means no change, 1 means the user became VIP, and -1 means VIP
     * status lapsed. It is reset at the start of each payment.
     */
    int vipChange = 0;

    /**
     * Chains two requests. The order request goes out with the plan type ("MONTH", "YEAR" or
     * "PERMANENT"), PayTask runs with the returned order info, and then the VIP status is
     * refetched to see whether the payment activated membership.
     */
    private void payByAlipay(String type) {
        vipChange = 0;
        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .alipay(type)
                .flatMap(payInfo -> {
                    // payV2 blocks until the Alipay flow returns, which is why the chain
                    // subscribes on Schedulers.io(). The true argument asks the SDK to show its
                    // loading indicator.
                    Map<String, String> result = new PayTask(this).payV2(payInfo.getInfo(), true);
                    userInfo = UserCache.getUser();
                    return Observable.just(result);
                })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorObserver<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> str) {

                        // For a resultStatus of 6001 the memo from the result map is shown as a
                        // warning. For every status, including this one, VIP status is refetched
                        // next.
                        if ("6001".equals(str.get("resultStatus"))) {
                            MessageHelper.showWarning(str.get("memo"));
                        }
                        Utils.getRepositoryManager().obtainRetrofitService(UserApi.class)
                                .vip()
                                .doOnNext(resultInfo -> {
                                    // The comparison must happen before saveUser, because it
                                    // compares the cached VIP flag before the payment with the new
                                    // expiry. For example, a non-VIP user whose returned expiry is
                                    // valid gets vipChange = 1.
                                    if (!UserCache.isVip() && UserCache.isExpireValid(resultInfo.getExpire())) {
                                        vipChange = 1;
                                    } else if (UserCache.isVip() && !UserCache.isExpireValid(resultInfo.getExpire())) {
                                        vipChange = -1;
                                    }

                                    // The API returns vip as a boolean, but UserInfo stores it as
                                    // 1 or 0.
                                    userInfo.setVip(resultInfo.getVip() ? 1 : 0);
                                    userInfo.setExpire(resultInfo.getExpire());
                                    userInfo.setScore(resultInfo.getScore());
                                    userInfo.setAvatar(resultInfo.getAvatar());
                                    UserCache.saveUser(userInfo);

                                })
                                .subscribeOn(Schedulers.io())
                                .compose(RxLifecycleUtils.bindUntilEvent(DonateActivity.this, ActivityEvent.DESTROY))
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiErrorObserver<UserInfo>() {
                            @Override
                            public void onNext(UserInfo info) {
                                // Only a newly activated membership shows the thank-you dialog; a
                                // value of -1 or 0 shows nothing.
                                if (vipChange == 1) {
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(DonateActivity.this);
                                    builder.title("提示");
                                    builder.content("会员已激活，感谢您对软件的大力支持");
                                    builder.cancelable(false);

                                    builder.positiveText("确定");
                                    builder.onPositive((materialDialog, dialogAction) -> {
                                        materialDialog.dismiss();
                                    });
                                    builder.build().show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
                    }
                });

    }


    MaterialDialog alipayDialog;
    MaterialDialog wechatDialog;
    MaterialDialog loginDialog;

    /**
     * Built once and reused. The dialog cannot be cancelled, so one of its three buttons must
     * close it. The neutral "未支付" button has no handler and only closes it through the default
     * auto-dismiss.
     */
    private void showNotPaidDialog() {
        if (noteDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title("提示");
            builder
                    .content("是否已经完成支付并备注了UID（APP登录后点头像进去就可以看到UID, 需是付款前备注，付款后备注无效）");
            builder.positiveText("是的")
                    .onPositive((materialDialog, dialogAction) -> {

                        MaterialDialog.Builder builder2 = new MaterialDialog.Builder(this);
                        // The follow-up dialogs are created fresh on each tap and not kept in
                        // fields, so onDestroy does not dismiss them.
                        builder2.content("感谢您的支持, 会员将稍后为您自动激活（夜间比较慢），请耐心等待。若12小时未激活请立即联系页面下方微信号(" + wxCode + ")" + "\n请您放心，客服不是一直在看手机，但看到消息后一定会处理的");
                        builder2.build().show();
                    });
            builder.negativeText("忘记备注")
                    .onNegative((materialDialog, dialogAction) -> {
                        MaterialDialog.Builder builder2 = new MaterialDialog.Builder(this);
                        builder2.content("抱歉，没有备注UID无法为您自动完成激活，请联系微信人工客服(" + wxCode + ")告知（支付宝付款的可以直接留言），24小时内回复\n请您放心，客服不是一直在看手机，但看到消息后一定会处理的");
                        builder2.build().show();
                    });
            builder.neutralText("未支付");
            builder.cancelable(false);
            noteDialog = builder.build();
        }
        noteDialog.show();

    }

    @BindView(R.id.tv_description)
    TextView tv_description;

    /**
     * Replaced by the config value in initData and passed to AlipayUtils.openAlipay by the Alipay
     * dialog's activate button.
     */
    public String aliUrlCode = "YOUR_ALIPAY_QR_CODE";

    @Override
    protected void onPause() {
        super.onPause();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads the config first because every text built below, and the span positions in the remind
     * text, depend on wxCode and wxPublicName.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        final AppConfig config = AppConfigCache.load();
        if (config != null) {
            wxCode = config.getWxCode();
            wxPublicName = config.getWxPublicName();
            wxCodeUrl = config.getWxCodePic();
            aliCodeUrl = config.getAliCodePic();
            aliUrlCode = config.getAliUrlCode();
        }

        // Each tier label is three lines: the plan name, the current price enlarged in the primary
        // color, and a smaller grey line, which for the first two tiers is a struck-through
        // original price.
        SpanTextBuilder builder = new SpanTextBuilder("三个月\n");
        builder.append("￥15\n", new ForegroundColorSpan(IconPool.getColor(R.color.colorPrimary)), new RelativeSizeSpan(1.5f));
        builder.append("￥30", new StrikethroughSpan(), new ForegroundColorSpan(IconPool.getColor(R.color.colorSubTextPrimary)), new RelativeSizeSpan(0.8f));
        tv_1.setText(builder);

        builder = new SpanTextBuilder("一年\n");
        builder.append("￥30\n", new ForegroundColorSpan(IconPool.getColor(R.color.colorPrimary)), new RelativeSizeSpan(1.5f));
        builder.append("￥90", new StrikethroughSpan(), new ForegroundColorSpan(IconPool.getColor(R.color.colorSubTextPrimary)), new RelativeSizeSpan(0.8f));
        tv_2.setText(builder);

        // discounted permanent price only within this time window
        long current = System.currentTimeMillis();
        // The check is inclusive at both ends of a fixed window parsed from two date strings.
        // Inside it the permanent tier shows the reduced price, and outside it shows the full
        // price.
        if (current >= DateUtils.toMillis("2023-01-20 23:59:59", DateUtils.PATTERN) && current <= DateUtils.toMillis("2023-01-27 23:59:59", DateUtils.PATTERN)) {
            builder = new SpanTextBuilder("永久\n");
            builder.append("￥45\n", new ForegroundColorSpan(IconPool.getColor(R.color.colorPrimary)), new RelativeSizeSpan(1.5f));
            builder.append("已减5元,原价50", new ForegroundColorSpan(IconPool.getColor(R.color.colorSubTextPrimary)), new RelativeSizeSpan(0.8f));
            tv_3.setText(builder);
        } else {
            builder = new SpanTextBuilder("永久\n");
            builder.append("￥50\n", new ForegroundColorSpan(IconPool.getColor(R.color.colorPrimary)), new RelativeSizeSpan(1.5f));
            builder.append("限时开放中", new ForegroundColorSpan(IconPool.getColor(R.color.colorSubTextPrimary)), new RelativeSizeSpan(0.8f));
            tv_3.setText(builder);
        }

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> finish());
        // LinkMovementMethod is needed for the TextView to send touches to the clickable spans set
        // below.
        tv_remind.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "若无法激活或捐赠后12小时未激活请立即添加微信号：" + wxCode + " 与我联系。\n请关注微信公众号: " + wxPublicName + " 获取版本更新，避免换手机或刷机后找不到软件！";
        SpannableString spannable = new SpannableString(text);
        // The span covers the first occurrence of wxCode. The text is built around wxCode, so
        // indexOf finds it.
        int start = text.indexOf(wxCode);
        int end = start + wxCode.length();
        QMUITouchableSpan span = new QMUITouchableSpan(IconPool.getColor(R.color.touchable_span_normal_bg),
                IconPool.getColor(R.color.touchable_span_pressed_bg),
                IconPool.getColor(R.color.white),
                IconPool.getColor(R.color.white)) {
            @Override
            public void onSpanClick(View widget) {
                NavigationUtils.copyText(wxCode);

                MessageHelper.showWarning("微信号已复制, 请到微信中搜索添加!");
            }
        };
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start would join the span and text
        // inserted at the end would not; tapping the span copies the WeChat id.
        spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Uses the same approach for the public account name, which is placed on the first match
        // in the text.
        start = text.indexOf(wxPublicName);
        end = start + wxPublicName.length();
        QMUITouchableSpan span2 = new QMUITouchableSpan(IconPool.getColor(R.color.touchable_span_normal_bg),
                IconPool.getColor(R.color.touchable_span_pressed_bg),
                IconPool.getColor(R.color.white),
                IconPool.getColor(R.color.white)) {
            @Override
            public void onSpanClick(View widget) {
                NavigationUtils.copyText(wxPublicName);
                MessageHelper.showWarning("微信公众号已复制, 请到微信中搜索关注!");
            }
        };
        spannable.setSpan(span2, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_not.setOnClickListener(v -> {
            showNotPaidDialog();
        });
        tv_remind.setText(spannable);

        // If anything here throws, the description falls back to just the base string. The
        // deadline from DateUtils.formatAfterDays(1) is recomputed each time the screen loads, so
        // it always shows one day after the current date.
        try {
            tv_description.setText(getString(R.string.vip_btn_text));

            if (!UserCache.isVip()) {
                tv_description.append("\n现在激活会员价格更优惠，永久会员限时开放中,该活动截止于" + DateUtils.formatAfterDays(1));
            }
        } catch (Exception e) {
            tv_description.setText(getString(R.string.vip_btn_text));
        }


    }
}
