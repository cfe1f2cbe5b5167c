/*
 * Single Retrofit GET to mobile/userContribution whose reply is parsed into HomeModules.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.HomeModules;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ContributionApi {

    @GET("mobile/userContribution")
    Observable<HomeModules> userContribution();
}
