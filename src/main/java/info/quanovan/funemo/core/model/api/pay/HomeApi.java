/*
 * Two Retrofit GETs for the home screen: mobile/home with a source query, and schedule, which
 * sends its source argument under the query key 'type'.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.WeekUpdate;
import info.quanovan.funemo.core.model.entity.HomeData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {
    //首页数据
    @GET("mobile/home")
    Observable<HomeData> home(@Query("source") String source);

    //每周数据
    @GET("schedule")
    Observable<List<List<WeekUpdate>>> schedule(@Query("type") String source);
}
