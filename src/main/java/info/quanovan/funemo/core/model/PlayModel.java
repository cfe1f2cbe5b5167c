/*
 * Empty model whose protected constructor hands BaseModel a null repository manager.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.mvp.IModel;

public class PlayModel extends BaseModel implements IModel {
    protected PlayModel() {
        super(null);
    }
}
