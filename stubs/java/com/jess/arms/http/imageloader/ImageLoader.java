// Stand-in for MVPArms (com.jess.arms): hands each image request to the strategy the ConfigModule set.
package com.jess.arms.http.imageloader;

import android.content.Context;
import android.support.annotation.Nullable;

public final class ImageLoader {
    @Nullable
    private final BaseImageLoaderStrategy mStrategy;

    public ImageLoader(@Nullable BaseImageLoaderStrategy strategy) {
        this.mStrategy = strategy;
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageConfig> void loadImage(Context context, T config) {
        // Without a strategy this stub throws IllegalStateException, while MVPArms checks with
        // Preconditions.checkNotNull, which throws NullPointerException.
        if (mStrategy == null) {
            throw new IllegalStateException("No BaseImageLoaderStrategy: set one with GlobalConfigModule.Builder.imageLoaderStrategy");
        }
        mStrategy.loadImage(context, config);
    }
}
