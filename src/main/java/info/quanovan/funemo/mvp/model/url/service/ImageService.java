/*
 * Retrofit endpoints for the image list, keyword search, similar images, keyword recommendations
 * and text entries. Each call returns an Observable that sends its request only when subscribed.
 */
package info.quanovan.funemo.mvp.model.url.service;

import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.model.entity.RecommendEntity;
import info.quanovan.funemo.mvp.model.entity.TextEntityGroup;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ImageService {
    @GET("image/list")
    Observable<List<ImageEntity>> getImages();

    @GET("image/search")
    Observable<List<ImageEntity>> searchImages(@Query("keyword") String keyword, @Query("offset") int offset);

    @GET("image/similar")
    Observable<List<ImageEntity>> getSimilarImages(@Query("id") int id);

    @GET("image/recommend")
    Observable<List<RecommendEntity>> getRecommendList(@Query("offset") int offset);

    @GET("text/{type}/{index}")
    Observable<TextEntityGroup> fetch(@Path("type") String type, @Path("index") int index);
}
