// Stand-in for Toaster (com.hjq.toast.ToastParams): what one Toaster.show call shows.
package com.hjq.toast;

import com.hjq.toast.style.CustomViewStyle;

public class ToastParams {

    public CharSequence text;

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public int duration;

    public CustomViewStyle style;
}
