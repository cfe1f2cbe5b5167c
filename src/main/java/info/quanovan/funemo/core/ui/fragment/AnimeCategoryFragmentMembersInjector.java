/*
 * Static helpers that write an anime list and a list adapter straight into an
 * AnimeCategoryFragment's fields, replacing whatever each held before.
 */
package info.quanovan.funemo.core.ui.fragment;

import info.quanovan.funemo.core.model.entity.Anime;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

import java.util.List;

public final class AnimeCategoryFragmentMembersInjector {

  public static void injectAnimeList(AnimeCategoryFragment instance, List<Anime> animeList) {
    instance.animes = animeList;
  }

  public static void injectAdapter(AnimeCategoryFragment instance, AnimeListAdapter adapter) {
    instance.animeAdapter = adapter;
  }
}
