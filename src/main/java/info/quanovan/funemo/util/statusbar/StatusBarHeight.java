/*
 * Computes the status bar height once, caches it in a static field and returns the cached value
 * afterwards. The height is read by reflection from the internal status_bar_height dimension, with
 * a 25dp default when that lookup yields nothing.
 */
package info.quanovan.funemo.util.statusbar;

import android.content.Context;

import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.lang.reflect.Field;

public class StatusBarHeight {

    /**
     * 缓存的高度，-1表示还未被计算
     */
    private static int cachedHeight = -1;
    /**
     * 屏幕密度，如果为-1则表示还有被获取
     */
    public static float scale = -1.0f;

    /**
     * Every path leaves cachedHeight at zero or above, so the lookup runs only on the first
     * getHeight call.
     */
    private static void computeHeight(Context context) {
        Field field = null;
        Object object = null;
        try {
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            object = localClass.newInstance();
            // On Meizu the large variant is tried first; if it is missing, field stays null and
            // the standard name is used.
            if(QMUIDeviceHelper.isMeizu()){
                try {
                    field = localClass.getField("status_bar_height_large");
                } catch (Throwable t){
                    t.printStackTrace();
                }
            }
            if(null == field){
                field = localClass.getField("status_bar_height");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if(null != field && null != object){
            try {
                // The field holds a resource id, which is then resolved to a pixel size.
                int resourceId = Integer.parseInt((field.get(object)).toString());
                cachedHeight = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if(QMUIDeviceHelper.isTablet(context) &&
                cachedHeight > QMUIDisplayHelper.dp2px(context,25)){
            // 测得的高度超过 25dp 时置为 0
            cachedHeight = 0;
        } else if(cachedHeight <= 0){
            if(scale == -1){
                cachedHeight = QMUIDisplayHelper.dp2px(context,25);
            } else {
                // Rounds to the nearest pixel: with scale 3.0, 25 * 3.0 + 0.5 = 75.5, which
                // truncates to 75.
                cachedHeight = (int)(25 * scale + 0.5f);
            }
        }
    }

    public static int getHeight(Context context){
        if(cachedHeight == -1){
            computeHeight(context);
        }
        return cachedHeight;
    }
}
