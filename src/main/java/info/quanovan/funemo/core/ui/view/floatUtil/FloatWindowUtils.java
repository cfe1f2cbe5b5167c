/*
 * Static helpers for floating windows: a cached screen size, an overlay-permission check and view
 * inflation.
 */
package info.quanovan.funemo.core.ui.view.floatUtil;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class FloatWindowUtils {
    private static Point screenSize;

    static int getScreenWidth(Context context){
        // Width and height share one static Point filled on first use from the default display, so
        // later calls ignore their context and return the size measured then, even after rotation.
        if (screenSize == null) {
            screenSize = new Point();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.x;
    }

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 overlays need no runtime grant, so true is returned.
        if (Build.VERSION.SDK_INT>= 23) {
            return Settings.canDrawOverlays(context);
        }else {
            return true;
        }
    }

    static int getScreenHeight(Context context) {
        if (screenSize == null) {
            screenSize = new Point();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.y;
    }

    static View inflate(Context context, int res){
        // With a null root, the layout's root attributes get no parent layout params.
        return ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(res,null);
    }

}
