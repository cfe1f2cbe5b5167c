/*
 * Fetches cached playback data for a key through the Retrofit CachePlayApi and turns it into a
 * PlayDetail. Inside the flatMap it copies the title, links and cover from the cached AnimeDetail
 * and makes each episode link absolute with the key's host. It then marks the episode whose link
 * equals the play URL as selected and records the index of that episode's line as the default
 * line. The episode lists are changed in place and then set on the result.
 */
package info.quanovan.funemo.util;

import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.core.model.api.pay.CachePlayApi;
import info.quanovan.funemo.core.model.entity.AnimeDetail;
import info.quanovan.funemo.core.model.entity.Episode;
import info.quanovan.funemo.core.model.entity.PlayDetail;

import io.reactivex.Observable;

import java.util.List;

public class CachedPlayLoader {

  public static Observable<PlayDetail> load(String cacheKey) {
    return Utils.getRepositoryManager()
        .obtainRetrofitService(CachePlayApi.class)
        .cachePlay(cacheKey)
        .flatMap(cachePlayResult -> {
          LogUtils.warnInfo("getCachePlayInfo");
          AnimeDetail cachedDetail = cachePlayResult.getDetail();
          // A missing detail ends the stream with an error instead of emitting a value.
          if (cachedDetail == null) {
            return Observable.error(new Exception("cache detail is empty"));
          }

          PlayDetail detail = new PlayDetail();
          //动画原始链接
          detail.setAnimeLink(cachedDetail.getLink());
          detail.setTitle(cachedDetail.getTitle());
          detail.setPlayLink(cachePlayResult.getPlayUrl());
          detail.setCover(cachedDetail.getCover());
          detail.setCacheVideoUrl(cachePlayResult.getVideoUrl());

          //处理集数列表
          int lineIndex = 0;

          String host = UrlUtils.getHost(cacheKey);
          List<List<Episode>> list = cachedDetail.getEpisodes();

          for (List<Episode> episodes : list) {
            for (Episode episode : episodes) {
              if (StringUtils.isNotEmpty(episode.getLink()) && !episode.getLink()
                  .startsWith(host)) {
                episode.setLink(host + episode.getLink());
              }
              // When several episodes match, the last match decides the default line.
              if (cachePlayResult.getPlayUrl()
                  .equals(episode.getLink())) {
                episode.setSelect(true);
                detail.setDefaultLine(lineIndex);
              } else {
                episode.setSelect(false);
              }
            }
            // Counts the outer lists, one per line, whether or not any episode in the line
            // matched.
            lineIndex++;
          }

          detail.setEpisodes(cachedDetail.getEpisodes());
          return Observable.just(detail);
        });
  }
}
