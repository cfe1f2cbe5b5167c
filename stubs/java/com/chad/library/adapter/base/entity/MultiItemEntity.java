// Stand-in for BRVAH 2.x (com.chad.library.adapter.base.entity.MultiItemEntity): the item type picks the layout in BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
