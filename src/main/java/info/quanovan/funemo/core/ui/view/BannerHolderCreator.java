package info.quanovan.funemo.core.ui.view;

import android.view.View;

import com.bigkoo.convenientbanner.u91cu94bu930u938u947u915.u91cu94bu930u938u947_2;
import com.bigkoo.convenientbanner.u91cu94bu930u938u947u915.u91cu94bu930u938u947u915u939u94b_2;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.entity.BannerItem;
import info.quanovan.funemo.core.ui.fragment.HomeFragment;

public class BannerHolderCreator implements u91cu94bu930u938u947u915u939u94b_2<BannerItem> {
    /**
     * Public and mutable; the layout choice below tests for 0 directly, so changing adViewType
     * would give it the normal layout.
     */
    public static int normalViewType = 1;
    public static int adViewType = 0;

    @Override
    public u91cu94bu930u938u947_2 जोरसेक(int viewType, View itemView) {
        return new HomeFragment.LocalImageHolderView(viewType, itemView);
    }

    @Override
    public int जोरसेकहो(BannerItem data) {
        if ("TXAD".equals(data.getType())) {
            return adViewType;
        }
        return normalViewType;
    }

    @Override
    public int जोरसे(int viewType) {
        // View type 0 gets navi_banner_item; every other value gets the normal layout.
        return viewType == 0 ? R.layout.navi_banner_item : R.layout.navi_banner_item_normal;
    }
}
