package info.quanovan.funemo.util;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class IconPool {

    // drawable resource ids
    private static final Integer[] ICONS = {
      2131165366,
      2131165377,
      2131165380,
      2131165381,
      2131165382,
      2131165383,
      2131165384,
      2131165385,
      2131165386,
      2131165367,
      2131165368,
      2131165369,
      2131165370,
      2131165371,
      2131165372,
      2131165373,
      2131165374,
      2131165375,
      2131165376,
      2131165367,
      2131165379,
  };

    public static int randomIcon() {
        double ind = Math.random();
      return ICONS[ (int) (ICONS.length * ind)];
    }


    public static @ColorInt
    int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(Utils.getApp(), colorId);
    }
}
