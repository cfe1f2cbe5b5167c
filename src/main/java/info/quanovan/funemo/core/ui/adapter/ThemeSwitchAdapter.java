/*
 * Lists the available themes as rows with a color swatch, the color name drawn in that color, and
 * a checkbox. The checked row and the checkbox tint come from the cached theme. setSelectedIndex
 * moves the check and refreshes every row.
 */
package info.quanovan.funemo.core.ui.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import info.quanovan.funemo.R;

import info.quanovan.funemo.core.model.entity.Theme;
import info.quanovan.funemo.util.cache.ThemeCache;
import info.quanovan.funemo.util.IconPool;

import java.util.List;

public class ThemeSwitchAdapter extends BaseQuickAdapter<Theme,BaseViewHolder> {
    private int selectedIndex;
    private int themeColor;
    public ThemeSwitchAdapter(@Nullable List<Theme> data) {
        super(R.layout.item_theme_switch,data);
        selectedIndex = ThemeCache.getTheme();
        themeColor = ThemeCache.getThemeColor();
    }

    @Override
    protected void convert(BaseViewHolder helper, Theme item) {
        helper.setImageResource(R.id.iv_color,item.getColorRes());
        helper.setText(R.id.tv_color,item.getColor());
        helper.setTextColor(R.id.tv_color, IconPool.getColor(item.getColorRes()));
        CheckBox checkBox = helper.getView(R.id.checkbox);
        // Only the row whose position equals selectedIndex is checked, so a cached theme of 2
        // checks the third row.
        checkBox.setChecked(helper.getLayoutPosition()==selectedIndex);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            checkBox.setButtonTintList(ColorStateList.valueOf(IconPool.getColor(themeColor)));
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rereads the theme color so the checkbox tint follows the newly chosen theme.
        this.themeColor = ThemeCache.getThemeColor();
        notifyDataSetChanged();
    }
}
