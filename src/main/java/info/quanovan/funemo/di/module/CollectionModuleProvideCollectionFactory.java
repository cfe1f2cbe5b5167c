/*
 * Dagger factory that yields a UserModel: it fetches a CollectionModel from the injected provider,
 * passes it to the module's provideModel(...), and returns that same object as a UserModel.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.CollectionModel;
import info.quanovan.funemo.mvp.contract.UserModel;

import javax.inject.Provider;

public final class CollectionModuleProvideCollectionFactory implements Factory<UserModel> {
	private final CollectionModule module;

	private final Provider<CollectionModel> providerProvider;

	public CollectionModuleProvideCollectionFactory(CollectionModule module, Provider<CollectionModel> providerProvider) {
		this.module = module;
		this.providerProvider = providerProvider;
	}

	@Override
	public UserModel get() {
		CollectionModule instance = module;
		// providerProvider.get() is called on every get(); whether it returns a new object depends
		// on how that provider is bound.
		CollectionModel provider = providerProvider.get();
		instance.provideModel(provider);
		// The result is the fetched CollectionModel itself, not the value provideModel(...)
		// returns.
		UserModel provided = provider;
		// checkNotNull throws NullPointerException with this message if the provider gave null.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static CollectionModuleProvideCollectionFactory create(CollectionModule module, Provider<CollectionModel> providerProvider) {
		return new CollectionModuleProvideCollectionFactory(module, providerProvider);
	}
}
