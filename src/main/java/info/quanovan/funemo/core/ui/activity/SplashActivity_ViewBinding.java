/*
 * Binds eleven views of the splash screen into fields of a SplashActivity, including a native ad
 * container and a media view. It binds no click listeners, so unbind only has to clear the
 * target's fields.
 */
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
import info.quanovan.funemo.R;

public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind checks this to reject a second call.
   */
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Every lookup here is required. A layout that lacks one of these ids, or gives it another
    // view type, makes the constructor throw instead of leaving a field null.
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.fl_skip = Utils.findRequiredViewAsType(source, R.id.fl_skip, "field 'fl_skip'", FrameLayout.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    target.ll_logo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'll_logo'", LinearLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // NativeAdContainer and MediaView are ad library view classes, so the layout has to declare
    // those exact types for the type check to pass.
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", NativeAdContainer.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tv_button'", TextView.class);
    target.mMediaView = Utils.findRequiredViewAsType(source, R.id.media_view, "field 'mMediaView'", MediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second call throws here because the field was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // There are no listeners to detach, so nulling the fields is the whole cleanup.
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
