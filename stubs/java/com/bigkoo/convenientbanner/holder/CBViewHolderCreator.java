// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.holder.CBViewHolderCreator): picks a page's view type and layout and creates its holder.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator<T> {

    Holder createHolder(int viewType, View itemView);

    int getItemViewType(T data);

    int getLayoutId(int viewType);
}
