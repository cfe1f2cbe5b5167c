/*
 * On every getData call it obtains the ContributionApi Retrofit service from the repository
 * manager and returns its userContribution Observable as is. The protected constructor, lacking
 * @Inject, limits creation to subclasses and this package.
 */
package info.quanovan.funemo.core.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.quanovan.funemo.core.model.api.pay.ContributionApi;
import info.quanovan.funemo.core.model.entity.HomeModules;
import info.quanovan.funemo.mvp.contract.DataSource2;

import io.reactivex.Observable;

/**
 * Supplies home modules from ContributionApi.
 */
public class UserContributionModel extends BaseModel implements DataSource2 {


    @Override
    public Observable<HomeModules> getData() {
        return mRepositoryManager.obtainRetrofitService(ContributionApi.class).userContribution();
    }

    protected UserContributionModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
