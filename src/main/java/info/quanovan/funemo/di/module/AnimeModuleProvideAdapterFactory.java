/*
 * Dagger factory that hands out AnimeListAdapter objects from AnimeModule.provideAdapter(), which
 * creates a new adapter over a new empty list each time it is called.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;

public final class AnimeModuleProvideAdapterFactory implements Factory<AnimeListAdapter> {
	private final AnimeModule module;

	public AnimeModuleProvideAdapterFactory(AnimeModule module) {
		this.module = module;
	}

	@Override
	public AnimeListAdapter get() {
		AnimeListAdapter provided = module.provideAdapter();
		// A null adapter makes checkNotNull throw NullPointerException with this message.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AnimeModuleProvideAdapterFactory create(AnimeModule module) {
		return new AnimeModuleProvideAdapterFactory(module);
	}
}
