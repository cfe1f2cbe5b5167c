// Stand-in for Toaster (com.hjq.toast.style.CustomViewStyle): a toast view inflated from a layout, placed by gravity and offsets.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomViewStyle {

    private final int mLayoutId;
    private final int mGravity;
    private final int mXOffset;
    private final int mYOffset;

    public CustomViewStyle(int id, int gravity, int xOffset, int yOffset) {
        mLayoutId = id;
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(mLayoutId, null);
    }

    public int getGravity() {
        return mGravity;
    }

    public int getXOffset() {
        return mXOffset;
    }

    public int getYOffset() {
        return mYOffset;
    }
}
