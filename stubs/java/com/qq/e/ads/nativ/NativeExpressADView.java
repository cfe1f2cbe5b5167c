// Stand-in for the GDT ad SDK (com.qq.e): the view of an express ad, a plain empty view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public NativeExpressADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the SDK renders the ad.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
