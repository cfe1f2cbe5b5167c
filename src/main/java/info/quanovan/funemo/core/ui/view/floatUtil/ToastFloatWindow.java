package info.quanovan.funemo.core.ui.view.floatUtil;

import android.content.Context;
import android.view.WindowManager;

/**
 * Toast-type window, shown without the overlay permission on releases before 7.1.
 */
public class ToastFloatWindow extends FloatWindow {

    ToastFloatWindow(Context context) {
        // TYPE_TOAST windows can be added without the overlay permission.
        super(context, WindowManager.LayoutParams.TYPE_TOAST);
    }
}
