/*
 * Bundles a color resource id, a theme resource id and a color string. Serializable works here
 * because every field is an int or a String.
 */
package info.quanovan.funemo.core.model.entity;

import android.support.annotation.ColorRes;

import java.io.Serializable;

public class Theme implements Serializable {
    private int colorRes;// 颜色资源
    private int themeRes;// 主题资源
    private String color;

    /**
     * The argument order is colorRes, color, themeRes, which differs from the field order above.
     */
    public Theme(int colorRes, String color, int themeRes) {
        this.colorRes = colorRes;
        this.color = color;
        this.themeRes = themeRes;
    }

    public String getColor() {
        return color;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getThemeRes() {
        return themeRes;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
    }

    public void setThemeRes(int themeRes) {
        this.themeRes = themeRes;
    }
}
