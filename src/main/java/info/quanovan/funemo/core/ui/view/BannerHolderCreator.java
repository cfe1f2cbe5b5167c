/*
 * Tells a banner pager which holder and layout to use for each item: items of type TXAD get view
 * type 0, others get 1, and HomeFragment.LocalImageHolderView builds the holder.
 */
package info.quanovan.funemo.core.ui.view;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.BannerItem;
import info.quanovan.funemo.core.ui.fragment.HomeFragment;

public class BannerHolderCreator implements CBViewHolderCreator<BannerItem> {
    public static int normalViewType = 1;
    public static int adViewType = 0;

    @Override
    public Holder createHolder(int viewType, View itemView) {
        return new HomeFragment.LocalImageHolderView(viewType, itemView);
    }

    @Override
    public int getItemViewType(BannerItem data) {
        if ("TXAD".equals(data.getType())) {
            return adViewType;
        }
        return normalViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Compares against the literal 0 rather than adViewType, so changing that static field
        // alone would not change which layout is picked.
        return viewType == 0 ? R.layout.navi_banner_item : R.layout.navi_banner_item_normal;
    }
}
