/*
 * Turns a Base64-encoded image string into a Drawable scaled for the current screen.
 * createDrawable decodes the bytes, builds a Bitmap with density scaling and wraps it, while
 * closeQuietly releases the stream in every case.
 */
package com.alipay.sdk.m.u;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alipay.sdk.security.rsa.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

public class ImageUtil {

    public static Drawable createDrawable(String imageContent, Context context) {
        // Uses 480 dpi as the source density, so the image is scaled as if it were drawn for that
        // density.
        return createDrawable(imageContent, context, 480);
    }

    public static Drawable createDrawable(String imageContent, Context context, int targetDensity) {
        Drawable img = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(Base64Coder.decode(imageContent));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A non-positive density falls back to 240. BitmapFactory scales by
            // inTargetDensity/inDensity, so a 200-pixel-wide image with a 480 source density
            // decodes 100 pixels wide on a 240-dpi screen.
            opts.inDensity = targetDensity <= 0 ? 240 : targetDensity;
            opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap m = BitmapFactory.decodeStream(bais, null, opts);
            img = new BitmapDrawable(context.getResources(), m);
        } catch (Throwable e) {

        } finally {
            closeQuietly(bais);
        }
        // Stays null if any step throws, for example with a null context, because the Throwable is
        // swallowed above.
        return img;
    }

    /**
     * Ignores null and swallows any Throwable from close, so cleanup in a finally block cannot
     * replace the method's own result.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {

        }
    }

}
