/*
 * Dagger factory that supplies an AnimeListAdapter by calling CategoryModule.provideAdapter() on
 * every get(), adding no caching of its own.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

public final class CategoryModuleProvideAnimeAdapterFactory implements Factory<AnimeListAdapter> {
	private final CategoryModule module;

	public CategoryModuleProvideAnimeAdapterFactory(CategoryModule module) {
		this.module = module;
	}

	@Override
	public AnimeListAdapter get() {
		AnimeListAdapter provided = module.provideAdapter();
		// A null from provideAdapter() makes checkNotNull throw NullPointerException here, so a
		// bad binding fails at injection time.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static CategoryModuleProvideAnimeAdapterFactory create(CategoryModule module) {
		return new CategoryModuleProvideAnimeAdapterFactory(module);
	}
}
