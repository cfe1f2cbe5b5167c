/*
 * Holds the options for one image load: the source (url or model), the target ImageView,
 * placeholder and error images, cache skipping, priority, a listener, and the circle, center-crop
 * or rounded shapes. Instances come only from the Builder through its build(), and the class has
 * no setters of its own. The loading code reads each option through the getters.
 */
package info.quanovan.funemo.util;

import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.jess.arms.http.imageloader.ImageConfig;
import info.quanovan.funemo.R;

public class ImageLoadConfig extends ImageConfig {
  /**
   * The code stores url and model as given and doesn't check that either is set.
   */
  private String url;
  private Object model;
  private boolean animate; //是否开启动画
  private boolean crossFade; //是否开启渐入
  private boolean skipDiskCache; //是否跳过磁盘缓存
  private boolean skipMemory; //是否跳过内存缓存
  /**
   * Comes from the Builder, which defaults it to R.mipmap.ic_image_placeholder.
   */
  private int placeholder; //占位符
  /**
   * Defaults to 0 in the Builder, meaning no error image is set.
   */
  private int errorResId; //错误占位符
  /**
   * Defaults to Priority.NORMAL.
   */
  private Priority priority;
  /**
   * Null unless setListener supplies one.
   */
  private RequestListener listener;
  private boolean circle;
  private boolean centerCrop;
  private boolean rounded;

  public static Builder newBuilder() {
    return new Builder();
  }

  public boolean isSkipMemory() {
    return skipMemory;
  }

  public String getUrl() {
    return url;
  }

  public boolean isAnimate() {
    return animate;
  }

  public boolean isCrossFade() {
    return crossFade;
  }

  public int getErrorResId() {
    return errorResId;
  }

  public Object getModel() {
    return model;
  }

  public RequestListener getListener() {
    return listener;
  }

  public Priority getPriority() {
    return priority;
  }

  public int getPlaceholder() {
    return placeholder;
  }

  public boolean isSkipDiskCache() {
    return skipDiskCache;
  }

  public boolean isCircle() {
    return circle;
  }

  public boolean isCenterCrop() {
    return centerCrop;
  }

  public boolean isRounded() {
    return rounded;
  }

  private ImageLoadConfig(Builder builder) {
    this.model = builder.model;
    // imageView is the field inherited from ImageConfig, so the base class carries the target
    // view.
    this.imageView = builder.imageView;
    super.placeholder = builder.fallbackId == 0 ? builder.fallbackId : R.mipmap.ic_image_placeholder;
    this.crossFade = builder.crossFade;
    this.skipDiskCache = builder.skipDiskCache;
    this.skipMemory = builder.skipMemory;
    this.placeholder = builder.placeholder;
    this.errorResId = builder.errorResId;
    this.priority = builder.priority;
    this.url = builder.url;
    this.listener = builder.listener;
    this.animate = builder.animate;
    this.circle = builder.circle;
    this.centerCrop = builder.centerCrop;
    this.rounded = builder.rounded;
  }

  /**
   * Each setter stores one option and returns the same Builder so calls can be chained. By default
   * crossfade is off, both caches are used, animation is on and no shape is applied.
   */
  public static final class Builder {
    private Object model;
    private String url;
    private boolean crossFade = false;
    private boolean skipMemory = false;
    private int placeholder = R.mipmap.ic_image_placeholder;
    private boolean skipDiskCache = false;
    private ImageView imageView;
    private int errorResId = 0;
    private int fallbackId;
    private Priority priority = Priority.NORMAL;
    private RequestListener listener = null;
    private boolean animate = true;
    private boolean circle = false;
    private boolean centerCrop = false;
    private boolean rounded = false;
    /**
     * Private, so a Builder can be obtained only through newBuilder().
     */
    private Builder() {}

    public Builder setCircle(boolean circle) {
      this.circle = circle;
      return this;
    }

    public Builder setCenterCrop(boolean centerCrop) {
      this.centerCrop = centerCrop;
      return this;
    }

    public Builder setRounded(boolean rounded) {
      this.rounded = rounded;
      return this;
    }


    public Builder setSkipMemory(boolean skipMemory) {
      this.skipMemory = skipMemory;
      return this;
    }

    public Builder setCrossFade(boolean crossFade) {
      this.crossFade = crossFade;
      return this;
    }

    public Builder setListener(RequestListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setPlaceholder(int placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    public Builder setModel(Object model) {
      this.model = model;
      return this;
    }

    public Builder setAnimate(boolean animate) {
      this.animate = animate;
      return this;
    }

    public Builder setImageView(ImageView imageView) {
      this.imageView = imageView;
     return this;
    }

    public Builder setFallbackId(int fallbackId) {
      return this;
    }

    public Builder setSkipDiskCache(boolean skipDiskCache) {
      this.skipDiskCache = skipDiskCache;

      return this;
    }

    public Builder setErrorResId(int errorResId) {
      this.errorResId = errorResId;

      return this;
    }

    public Builder setPriority(Priority priority) {
      this.priority = priority;
      return this;
    }

    public ImageLoadConfig build() {

      // The ImageView is the only required option, and a missing one fails here rather than at
      // load time.
      if (imageView == null) {
        throw new IllegalStateException("imageview is required");
      }
      return new ImageLoadConfig(this);
    }
  }
}
