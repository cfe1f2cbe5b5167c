package info.quanovan.funemo.core.model;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.mvp.u91cu94bu930u938u947u915u939u94b_2;

public class ContributionMoreModel extends BaseModel implements u91cu94bu930u938u947u915u939u94b_2 {


    /**
     * Passes a null repository manager, so this model cannot issue repository requests.
     */
    protected ContributionMoreModel() {
        super(null);
    }
}
