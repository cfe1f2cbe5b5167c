package info.quanovan.funemo.core.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The list type of a comment row: type "COMMENT_AD" is an ad row (item type 1), anything else,
 * null included, a comment (item type 0).
 */
public class BaseComment implements MultiItemEntity {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        // The comparison is case-sensitive, and the constant comes first so that a null type does
        // not throw.
        return "COMMENT_AD".equals(type) ? 1 : 0;
    }
}
