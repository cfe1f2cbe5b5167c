/*
 * A list entry that holds no data and whose item type is always the constant 0.
 */
package info.quanovan.funemo.core.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DefaultMultiItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;

    }
}
