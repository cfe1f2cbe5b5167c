/*
 * Dagger factory that supplies a RankListView by calling HomeModule.view() on every get(), keeping
 * no copy itself.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.RankListView;

public final class PlayModuleProvidePresenterFactory implements Factory<RankListView> {
	private final HomeModule module;

	public PlayModuleProvidePresenterFactory(HomeModule module) {
		this.module = module;
	}

	@Override
	public RankListView get() {
		RankListView provided = module.view();
		// A null from view() makes checkNotNull throw NullPointerException with this message.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static PlayModuleProvidePresenterFactory create(HomeModule module) {
		return new PlayModuleProvidePresenterFactory(module);
	}
}
