/*
 * Dagger factory that yields a PlayListModel: it takes a PlayDetailModel from the injected
 * provider, passes it to the module's provideModel(...), and returns that same object typed as
 * PlayListModel.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.PlayDetailModel;
import info.quanovan.funemo.mvp.contract.PlayListModel;

import javax.inject.Provider;

public final class CommentModuleProvideFactory implements Factory<PlayListModel> {
	private final CommentModule module;

	private final Provider<PlayDetailModel> providerProvider;

	public CommentModuleProvideFactory(CommentModule module, Provider<PlayDetailModel> providerProvider) {
		this.module = module;
		this.providerProvider = providerProvider;
	}

	@Override
	public PlayListModel get() {
		CommentModule instance = module;
		// providerProvider.get() runs on every get(); whether the object is new depends on that
		// provider's binding.
		PlayDetailModel provider = providerProvider.get();
		instance.provideModel(provider);
		// The returned value is the fetched PlayDetailModel itself, not the result of
		// provideModel(...).
		PlayListModel provided = provider;
		// checkNotNull throws NullPointerException with this message if the provider returned
		// null.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static CommentModuleProvideFactory create(CommentModule module,
			Provider<PlayDetailModel> providerProvider) {
		return new CommentModuleProvideFactory(module, providerProvider);
	}
}
