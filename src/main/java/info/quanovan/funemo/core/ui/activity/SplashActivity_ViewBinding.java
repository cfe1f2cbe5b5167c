package info.quanovan.funemo.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Binds the views of a SplashActivity, including the ad MediaView and NativeAdContainer from the
 * com.qq.e SDK. It adds no click handlers, so unbind() has only fields to clear.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, 2131231227, "field 'container'", ViewGroup.class);
    target.skipView = Utils.findRequiredViewAsType(source, 2131231216, "field 'skipView'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, 2131231356, "field 'tv_name'", TextView.class);
    target.fl_skip = Utils.findRequiredViewAsType(source, 2131230936, "field 'fl_skip'", FrameLayout.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, 2131230996, "field 'iv_ad'", ImageView.class);
    target.ll_logo = Utils.findRequiredViewAsType(source, 2131231056, "field 'll_logo'", LinearLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, 2131231335, "field 'tv_desc'", TextView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, 2131231111, "field 'nativeAdContainer'", NativeAdContainer.class);
    target.tv_title = Utils.findRequiredViewAsType(source, 2131231393, "field 'tv_title'", TextView.class);
    target.tv_button = Utils.findRequiredViewAsType(source, 2131231320, "field 'tv_button'", TextView.class);
    target.mMediaView = Utils.findRequiredViewAsType(source, 2131231079, "field 'mMediaView'", MediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.skipView = null;
    target.tv_name = null;
    target.fl_skip = null;
    target.iv_ad = null;
    target.ll_logo = null;
    target.tv_desc = null;
    target.nativeAdContainer = null;
    target.tv_title = null;
    target.tv_button = null;
    target.mMediaView = null;
  }
}
