/*
 * Dagger factory that exposes the ContextView the AnimeModule was constructed with, reading it
 * through provideView() on each get().
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.ContextView;

public final class AnimeModuleProvideDetailFactory implements Factory<ContextView> {
	private final AnimeModule module;

	public AnimeModuleProvideDetailFactory(AnimeModule module) {
		this.module = module;
	}

	@Override
	public ContextView get() {
		ContextView provided = module.provideView();
		// A module built with a null view makes this throw NullPointerException instead of
		// injecting null.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AnimeModuleProvideDetailFactory create(AnimeModule module) {
		return new AnimeModuleProvideDetailFactory(module);
	}
}
