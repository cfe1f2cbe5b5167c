/*
 * Shows the user profile tab. It sizes a header area, fills the avatar, name and signature from
 * the cached user on every resume, and routes taps either to other screens or to dialogs. The
 * userInfo field read in onResume gates the profile actions, which send a signed-out user to
 * login. The same field is the object updated when an activation code is redeemed through a
 * background request. Dialogs are built on first use, kept in fields and reshown on later taps.
 * updateHeaderBackground can be called from outside and tolerates an unbound header.
 */
package info.quanovan.funemo.core.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.model.api.pay.UserApi;
import info.quanovan.funemo.core.model.entity.ImageData;
import info.quanovan.funemo.core.model.entity.UserInfo;
import info.quanovan.funemo.core.ui.activity.CollectionActivity;
import info.quanovan.funemo.core.ui.activity.CommentManageActivity;
import info.quanovan.funemo.core.ui.activity.LoginActivity;
import info.quanovan.funemo.core.ui.activity.SettingActivity;
import info.quanovan.funemo.core.ui.activity.UserInfoActivity;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.init.ApiErrorObserver;
import info.quanovan.funemo.mvp.ui.base.LazyLoadFragment;
import info.quanovan.funemo.util.AppUtils;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.cache.UserCache;
import info.quanovan.funemo.util.DialogUtils;
import info.quanovan.funemo.util.ScreenUtils;
import info.quanovan.funemo.util.IconPool;
import info.quanovan.funemo.util.ImageLoadConfig;
import info.quanovan.funemo.util.MessageHelper;
import info.quanovan.funemo.util.NavigationUtils;
import info.quanovan.funemo.util.statusbar.StatusBarHeight;
import info.quanovan.funemo.util.SpanTextBuilder;
import info.quanovan.funemo.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineFragment extends LazyLoadFragment {

  @BindView(R.id.toolbar)
  LinearLayout toolbar;

  @BindView(R.id.rl_header)
  RelativeLayout rl_header;

  @BindView(R.id.tv_username)
  TextView tv_username;

  @BindView(R.id.tv_verse)
  TextView tv_verse;

  @BindView(R.id.iv_header)
  ImageView iv_header;

  @BindView(R.id.iv_avatar)
  ImageView iv_avatar;

  @BindView(R.id.ll_download)
  LinearLayout ll_download;

  /**
   * Snapshot of the cached user, refreshed in onResume. Null means signed out and blocks onClick
   * and activate.
   */
  UserInfo userInfo;

  /**
   * Dialogs built lazily on first tap and reused afterwards, so anything captured at build time,
   * such as the account name in the activation text, stays fixed for this fragment.
   */
  MaterialDialog activateDialog;
  QMUIDialog qmuiDialog;
  LoadingDialog loadingDialog;
  MaterialDialog redPacketDialog;
  MaterialDialog downloadDialog;

  /**
   * An empty header falls back to the bundled default drawable. Otherwise the URL is loaded as a
   * center-cropped circle, with the default drawable as placeholder.
   */
  private void loadHeader(String header) {
    if (StringUtils.isEmpty(header)) {
      Utils.getImageLoader().loadImage(getContext(), ImageLoadConfig.newBuilder()
          .setImageView(iv_header)
          .setModel(R.drawable.bg_header_default)
          .build());
    } else {
      Utils.getImageLoader().loadImage(getContext(), ImageLoadConfig.newBuilder()
          .setImageView(iv_header)
          .setPlaceholder(R.drawable.bg_header_default)
          .setCircle(true)
          .setCenterCrop(true)
          .setModel(header)
          .build());
    }
  }

  @Override
  public void setupFragmentComponent(
      @NonNull com.jess.arms.di.component.AppComponent appComponent) {

  }

  @Override
  public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated without a parent, so the root element's XML layout params are not applied here.
    return inflater.inflate(R.layout.fragment_mine, null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (qmuiDialog != null && qmuiDialog.isShowing()) {
      qmuiDialog.dismiss();
    }
    DialogUtils.dismiss(activateDialog, downloadDialog);
  }

  @Override
  public void loadData() {

  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // The tag records that the status-bar height was already added, so rerunning initData on the
    // same view does not grow the toolbar twice. This only applies where translucent status bars
    // are supported.
    if(toolbar != null && toolbar.getTag() == null && NavigationUtils.isTranslucentSupported()){
      int height = StatusBarHeight.getHeight(getContext());
      ViewGroup.LayoutParams params1 = toolbar.getLayoutParams();
      // Height grows by the status-bar height and the same amount becomes top padding, keeping
      // content below the bar. For example, a 56px toolbar with a 24px bar becomes 80px with 24px
      // top padding.
      params1.height += height;
      toolbar.setLayoutParams(params1);
      toolbar.setPadding(toolbar.getPaddingLeft(), height, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
      toolbar.setTag(1);
    }
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_header.getLayoutParams();
    boolean isPortrait = ScreenUtils.isPortrait();
    // The header takes 9/16 of the screen width in portrait, or of the screen height in landscape.
    // A 1080px width gives 1080 × 0.5625 = 607.5, which the int cast truncates to 607.
    if(isPortrait) {
      params.height = (int) (ScreenUtils.getScreenWidth() * 0.5625);
    } else {
      params.height = (int) (ScreenUtils.getScreenHeight() * 0.5625);

    }
    rl_header.setLayoutParams(params);
    loadHeader(UserCache.getBg());

    // The download entry is made visible only on API 21 and above; below that it keeps the
    // visibility set in the layout.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      ll_download.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-read on every resume so that user changes cached while another screen was open show up on
    // return.
    userInfo = UserCache.getUser();
    if (userInfo == null) {
      Utils.getImageLoader().loadImage(getContext(), ImageLoadConfig.newBuilder()
          .setImageView(iv_avatar)
          .setModel(R.mipmap.ic_user_default)
          .setCrossFade(true)
          .build());
      tv_username.setText("点击登录");
      tv_verse.setText("登录后可享受更多功能特权");
    } else {
      Utils.getImageLoader().loadImage(getContext(), ImageLoadConfig.newBuilder()
          .setImageView(iv_avatar)
          .setModel(StringUtils.isNotEmpty(userInfo.getAvatar()) ? userInfo.getAvatar() : R.mipmap.ic_user_default)
          .setCrossFade(true)
          .setCenterCrop(true)
          .setCircle(true)
          .build());
      tv_username.setText(userInfo.getNickname());
      // An empty signature hides the line rather than showing blank text.
      if(StringUtils.isEmpty(userInfo.getSign())){
        tv_verse.setVisibility(View.GONE);
      } else {
        tv_verse.setText(userInfo.getSign());
        tv_verse.setVisibility(View.VISIBLE);
      }
    }
  }

  @OnClick({R.id.rl_header, R.id.tv_collection, R.id.tv_comment, R.id.tv_history})
  void onClick(View view) {
    // Every profile entry needs a signed-in user. Otherwise login opens and the tapped id is
    // ignored.
    if (userInfo == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
      return;
    }
    switch (view.getId()) {
      case R.id.rl_header:
        startActivity(new Intent(getActivity(), UserInfoActivity.class));
        break;
      case R.id.tv_comment:
        startActivity(new Intent(getActivity(), CommentManageActivity.class));
        break;
      case R.id.tv_history: {
        Intent intent = new Intent(getActivity(), CollectionActivity.class);
        // Opens the same screen as collections, switched to history by the type extra.
        intent.putExtra("type", CollectionActivity.HISTORY_TYPE);
        startActivity(intent);
      }
      break;
      case R.id.tv_collection: {
        startActivity(new Intent(getActivity(), CollectionActivity.class));
      }
      break;
      default:
        break;
    }
  }

  @OnClick({R.id.tv_setting, R.id.tv_share, R.id.tv_code, R.id.ll_download, R.id.ll_red_packet})
  void otherClick(View view) {
    switch (view.getId()) {
      case R.id.tv_setting:
        startActivity(new Intent(getActivity(), SettingActivity.class));
        break;
      case R.id.tv_share:
        NavigationUtils.shareText(getActivity(), "嗨，这个软件可以看全网免费动漫\n下载地址：http://download.example");
        break;
      case R.id.tv_code:
        // Built once; later taps reshow the same instance.
        if (activateDialog == null) {
          MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
          builder.title("使用激活码激活会员");

          SpanTextBuilder content = new SpanTextBuilder("关注微信公众号：");
          content.append(AppConfigCache.getPublicName(), new RelativeSizeSpan(1.3f),
              new ForegroundColorSpan(IconPool.getColor(
                  R.color.emphasis)));
          content.append(" 即有机会获取会员激活码");

          builder.content(content);

          // The input callback does nothing, because the code is read from the edit text in the
          // positive handler. Empty input is allowed here, and inputRange caps it at 20
          // characters.
          builder.input("请粘贴上激活码", null, true, (dialog, sequence) -> {

          });
          builder.inputRange(0, 20);
          // With auto-dismiss off, each button must dismiss the dialog itself. The neutral copy
          // action leaves it open so a code can still be pasted.
          builder.autoDismiss(false);
          builder.canceledOnTouchOutside(false);
          builder.positiveText("使用");
          builder.onPositive((dialog, which) -> {
            CharSequence string = dialog.getInputEditText().getText();
            // Empty input shows a warning and keeps the dialog open for another try.
            if (StringUtils.isEmpty(string.toString())) {
              MessageHelper.showWarning("请输入激活码!");
              return;
            }
            activate(string.toString());
            dialog.dismiss();
          });
          builder.negativeText("捐赠激活");
          builder.onNegative((dialog, which) -> {
            NavigationUtils.openWeChat(getContext());
            dialog.dismiss();
          });
          builder.neutralText("复制微信公众号");
          builder.onNeutral((dialog, which) -> {
            NavigationUtils.copyText(AppConfigCache.getPublicName());
            MessageHelper.showSuccess(AppConfigCache.getPublicName() + " 已复制, 请到微信中搜索关注");
          });
          activateDialog = builder.build();
        }
        activateDialog.show();
        break;
      case R.id.ll_download: {
        // If no app can open the download page, a fallback dialog is shown instead. That dialog is
        // built on the first failure and reused.
        try {
          AppUtils.openDownloadPage(getContext());
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
          if(downloadDialog == null){
            downloadDialog = AppUtils.createDownloadDialog(getContext());
          }
          downloadDialog.show();
        }
      }
        break;
      case R.id.ll_red_packet:
        if(redPacketDialog == null) {
          MaterialDialog.Builder mdBuilder = new MaterialDialog.Builder(getContext());
          mdBuilder.content(R.string.dialog_red_packet_content);
          mdBuilder.positiveText("获取红包二维码");
          mdBuilder.negativeText("打开支付宝");
          mdBuilder.neutralText("取消");
          // Auto-dismiss is off, so only the neutral button closes this dialog. The other two
          // buttons act while it stays visible.
          mdBuilder.autoDismiss(false);
          mdBuilder.onNeutral((dialog, which) -> dialog.dismiss());
          mdBuilder.onNegative((dialog, which) -> {
            // Any exception while looking up or starting the other app's launch intent shows an
            // error message instead of propagating.
            try {
              PackageManager pm = getActivity().getApplicationContext().getPackageManager();
              Intent launchIntent = pm.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
              startActivity(launchIntent);
            } catch (Exception e) {
              MessageHelper.showError("请先下载支付宝客户端");
            }
          });
          // Shows a remote image in a preview dialog fragment on top of this screen.
          mdBuilder.onPositive((dialog, which) -> {
            ImageData data = new ImageData();
            data.setUrl("http://dimg.example/red_code.jpg");
            PreviewImageFragment.newInstance(data).showDialog(getActivity());
          });
          mdBuilder.canceledOnTouchOutside(false);
          redPacketDialog = mdBuilder.build();
        }
        redPacketDialog.show();
        break;
      default:
        break;
    }
  }

  /**
   * Redeems a code for the signed-in user; a signed-out user is sent to login instead. Otherwise a
   * loading dialog shows while the request runs on the io scheduler, bound to this fragment's
   * lifecycle. Results are delivered on the main thread.
   */
  private void activate(String code) {
    if (userInfo == null) {
      MessageHelper.showWarning("请先登录");
      startActivity(new Intent(getActivity(), LoginActivity.class));
      return;
    }
    showLoading();
    Utils.getRepositoryManager()
        .obtainRetrofitService(UserApi.class)
        .useCode(code, userInfo.getUid())
        .doOnNext(user -> {
          userInfo.setExpire(user.getExpire());
          UserCache.saveUser(userInfo);
        })
        .subscribeOn(Schedulers.io())
        .compose(RxLifecycleUtils.bindToLifecycle(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiErrorObserver<UserInfo>() {
          @Override
          public void onError(Throwable throwable) {
            super.onError(throwable);
            // Loading is hidden on failure as well as on success.
            hideLoading();
          }

          @Override
          public void onApiError(Throwable e, int code) {
            super.onApiError(e, code);
            MessageHelper.showError("激活失败, 请稍后重试");
          }

          @Override
          public void onNext(UserInfo userInfo) {
            hideLoading();
            // Reads the expiry from the fragment's field, which doOnNext already updated. The
            // parameter with the same name shadows that field here.
            MessageHelper.showSuccess("会员已激活, 将于" + MineFragment.this.userInfo.getExpire() + "到期");
          }
        });
  }

  /**
   * Created once and reused. Creating it needs a context, so call this only while the fragment is
   * attached.
   */
  public void showLoading() {
    if (loadingDialog == null)
      loadingDialog = new LoadingDialog(getContext());
    loadingDialog.show();
  }

  public void hideLoading() {
    if (loadingDialog == null) {
      return;
    }
    // Hides rather than dismisses, so the same dialog is shown again by the next showLoading.
    loadingDialog.hide();
  }

  public void updateHeaderBackground() {
    // Returns early when the header is not bound, such as before the view is created or after
    // unbinding.
    if (rl_header == null) {
      return;
    }
    rl_header.setBackgroundColor(IconPool.getColor(ThemeCache.getThemeColor()));
  }
}
