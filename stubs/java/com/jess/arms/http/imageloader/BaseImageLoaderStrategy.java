// Stand-in for MVPArms (com.jess.arms): the image loading that the ConfigModule chooses.
package com.jess.arms.http.imageloader;

import android.content.Context;
import android.support.annotation.Nullable;

public interface BaseImageLoaderStrategy<T extends ImageConfig> {

    void loadImage(@Nullable Context ctx, @Nullable T config);
}
