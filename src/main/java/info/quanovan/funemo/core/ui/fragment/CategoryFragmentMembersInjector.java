/*
 * Static helpers that write an anime list and a list adapter straight into a CategoryFragment's
 * fields, replacing whatever each held before.
 */
package info.quanovan.funemo.core.ui.fragment;

import info.quanovan.funemo.core.model.entity.Anime;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

import java.util.List;

public final class CategoryFragmentMembersInjector {

  public static void injectAnimeList(CategoryFragment instance, List<Anime> animeList) {
    instance.animes = animeList;
  }

  public static void injectAdapter(CategoryFragment instance, AnimeListAdapter adapter) {
    instance.animeAdapter = adapter;
  }
}
