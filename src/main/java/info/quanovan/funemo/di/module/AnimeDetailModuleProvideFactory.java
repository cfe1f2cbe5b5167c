/*
 * Dagger factory that yields an AnimeModel: it takes an AnimeDetailModel from the injected
 * provider, passes it to the module's model(...) method, and returns that same object under the
 * AnimeModel type.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.AnimeDetailModel;
import info.quanovan.funemo.mvp.contract.AnimeModel;

import javax.inject.Provider;

public final class AnimeDetailModuleProvideFactory implements Factory<AnimeModel> {
	private final AnimeDetailModule module;

	private final Provider<AnimeDetailModel> providerProvider;

	public AnimeDetailModuleProvideFactory(AnimeDetailModule module, Provider<AnimeDetailModel> providerProvider) {
		this.module = module;
		this.providerProvider = providerProvider;
	}

	@Override
	public AnimeModel get() {
		AnimeDetailModule instance = module;
		// providerProvider.get() runs on every call; whether this is a new object each time
		// depends on how that provider is bound.
		AnimeDetailModel provider = providerProvider.get();
		instance.model(provider);
		// The result is the provider's object itself, not whatever model(...) returns.
		AnimeModel provided = provider;
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AnimeDetailModuleProvideFactory create(AnimeDetailModule module,
			Provider<AnimeDetailModel> providerProvider) {
		return new AnimeDetailModuleProvideFactory(module, providerProvider);
	}
}
