/*
 * An empty model with no repository manager, as its constructor passes null.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.mvp.IModel;

public class ContributionMoreModel extends BaseModel implements IModel {


    protected ContributionMoreModel() {
        super(null);
    }
}
