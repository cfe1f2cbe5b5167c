/*
 * Turns an ImageLoadConfig into one Glide request. The config's flags become RequestOptions, an
 * optional cross-fade and listener are attached, and the image is loaded into the config's view.
 * Nothing is loaded when the context, config or target view is missing.
 */
package info.quanovan.funemo.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.http.imageloader.BaseImageLoaderStrategy;

/**
 * 用 Glide 按 ImageLoadConfig 加载图片
 */
public class ImageLoaderStrategyImpl implements BaseImageLoaderStrategy<ImageLoadConfig> {

    @Override
    public void loadImage(@Nullable Context ctx, @Nullable ImageLoadConfig config) {
        if (ctx == null || config == null || config.getImageView() == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(config.getPlaceholder())
                .error(config.getErrorResId())
                .skipMemoryCache(config.isSkipMemory())
                .diskCacheStrategy(config.isSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC);
        if (config.getPriority() != null) {
            options = options.priority(config.getPriority());
        }
        // Only one shape transform applies, checked in the order circle, rounded, center crop; a
        // config with both circle and centerCrop gets just the circle crop.
        if (config.isCircle()) {
            options = options.circleCrop();
        } else if (config.isRounded()) {
            // The radius is 6dp in pixels, e.g. 9px at density 1.5.
            options = options.transform(new RoundedCorners(DensityUtils.dpToPx(6)));
        } else if (config.isCenterCrop()) {
            options = options.centerCrop();
        }
        if (!config.isAnimate()) {
            options = options.dontAnimate();
        }
        // A model object takes precedence over the url string when both are set.
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(ctx)
                .load(config.getModel() != null ? config.getModel() : config.getUrl())
                .apply(options);
        if (config.isCrossFade()) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (config.getListener() != null) {
            request = request.listener(config.getListener());
        }
        request.into(config.getImageView());
    }
}
