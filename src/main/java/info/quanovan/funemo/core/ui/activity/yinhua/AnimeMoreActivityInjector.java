/*
 * Assigns an AnimeListAdapter straight into the activity's package-visible adapter field, the same
 * slot that field injection fills.
 */
package info.quanovan.funemo.core.ui.activity.yinhua;

import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

public final class AnimeMoreActivityInjector {
	public static void injectAdapter(AnimeMoreActivity target, AnimeListAdapter animeListAdapter) {
		target.animeListAdapter = animeListAdapter;
	}
}
