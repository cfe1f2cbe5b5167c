package info.quanovan.funemo.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The ad row of an image grid (item type 1); it carries no data.
 */
public class AdEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        // Must differ from ImageEntity's 0 so the two row kinds can be told apart.
        return 1;
    }
}
