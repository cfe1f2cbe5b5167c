// Stand-in for QMUI 1.x (com.qmuiteam.qmui.util.QMUIResHelper): reads colour attributes from a theme.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class QMUIResHelper {

    public static int getAttrColor(Context context, int attrRes) {
        return getAttrColor(context.getTheme(), attrRes);
    }

    public static int getAttrColor(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        if (!theme.resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0 && value.type == TypedValue.TYPE_STRING) {
            return theme.getResources().getColor(value.resourceId, theme);
        }
        return value.data;
    }
}
