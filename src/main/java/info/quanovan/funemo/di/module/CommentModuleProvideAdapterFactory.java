/*
 * Dagger factory that hands out CommentAdapter objects from CommentModule.provideAdapter(), which
 * builds a new adapter over a new empty list on each call.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;

public final class CommentModuleProvideAdapterFactory implements Factory<CommentAdapter> {
	private final CommentModule module;

	public CommentModuleProvideAdapterFactory(CommentModule module) {
		this.module = module;
	}

	@Override
	public CommentAdapter get() {
		CommentAdapter provided = module.provideAdapter();
		// A null adapter makes checkNotNull throw NullPointerException with this message.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static CommentModuleProvideAdapterFactory create(CommentModule module) {
		return new CommentModuleProvideAdapterFactory(module);
	}
}
