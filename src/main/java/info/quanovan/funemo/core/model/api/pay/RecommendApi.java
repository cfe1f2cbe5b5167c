/*
 * Retrofit GETs for discovery lists: recommend returns categories, actor fetches SearchItem
 * entries for a link, and ranking fetches RankingItem entries for a type; each Observable emits
 * the whole parsed list once.
 */
package info.quanovan.funemo.core.model.api.pay;

import info.quanovan.funemo.core.model.entity.RankingItem;
import info.quanovan.funemo.core.model.entity.SearchItem;
import info.quanovan.funemo.core.model.entity.AnimeCategory;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecommendApi {

    @GET("recommend")
    Observable<List<AnimeCategory>> recommend();

    //演员信息
    @GET("actor")
    Observable<List<SearchItem>> actors(@Query("link") String link);

    //排行
    @GET("ranking")
    Observable<List<RankingItem>> ranking(@Query("type") String type);

}
