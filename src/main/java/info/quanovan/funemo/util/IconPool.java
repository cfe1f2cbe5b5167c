/*
 * Picks a random drawable from a fixed array of icon resources and resolves colour resources
 * against the application context.
 */
package info.quanovan.funemo.util;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import info.quanovan.funemo.R;

public class IconPool {

    // drawable resource ids
    private static final Integer[] ICONS = {
      R.drawable.icon_1,
      R.drawable.icon_2,
      R.drawable.icon_3,
      R.drawable.icon_4,
      R.drawable.icon_5,
      R.drawable.icon_6,
      R.drawable.icon_7,
      R.drawable.icon_8,
      R.drawable.icon_9,
      R.drawable.icon_10,
      R.drawable.icon_11,
      R.drawable.icon_12,
      R.drawable.icon_13,
      R.drawable.icon_14,
      R.drawable.icon_15,
      R.drawable.icon_16,
      R.drawable.icon_17,
      R.drawable.icon_18,
      R.drawable.icon_19,
      R.drawable.icon_10,
      R.drawable.icon_21,
  };

    public static int randomIcon() {
        double ind = Math.random();
      // Math.random returns a value in [0,1), so the index runs from 0 to ICONS.length - 1; with
      // 21 entries, 0.99 gives index 20.
      return ICONS[ (int) (ICONS.length * ind)];
    }


    public static @ColorInt
    int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(Utils.getApp(), colorId);
    }
}
