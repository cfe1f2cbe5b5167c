// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.holder.Holder): the view holder of one banner page.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        // Unlike the library's Holder, this constructor calls no initView.
        super(itemView);
    }

    public abstract void updateUI(T data);
}
