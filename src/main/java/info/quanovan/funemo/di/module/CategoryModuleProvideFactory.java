/*
 * Dagger factory that yields a FilterView: it pulls a CategoryModel from the injected provider,
 * passes it to the module's provideModel(...), and returns that same object typed as FilterView.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.CategoryModel;
import info.quanovan.funemo.mvp.contract.FilterView;

import javax.inject.Provider;

public final class CategoryModuleProvideFactory implements Factory<FilterView> {
	private final CategoryModule module;

	private final Provider<CategoryModel> providerProvider;

	public CategoryModuleProvideFactory(CategoryModule module, Provider<CategoryModel> providerProvider) {
		this.module = module;
		this.providerProvider = providerProvider;
	}

	@Override
	public FilterView get() {
		CategoryModule instance = module;
		// A fresh providerProvider.get() on every call; whether the instance is new depends on
		// that provider's binding.
		CategoryModel provider = providerProvider.get();
		instance.provideModel(provider);
		// The returned value is the provider's CategoryModel itself, not the result of
		// provideModel(...).
		FilterView provided = provider;
		// A null CategoryModel from the provider makes checkNotNull throw NullPointerException
		// with this message.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static CategoryModuleProvideFactory create(CategoryModule module,
			Provider<CategoryModel> providerProvider) {
		return new CategoryModuleProvideFactory(module, providerProvider);
	}
}
