/*
 * Dagger factory that supplies a CommentAdapter by calling AnimeDetailModule.adapter() on every
 * get(), with no caching of its own.
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;

public final class DetailModuleProvideCommentAdapterFactory implements Factory<CommentAdapter> {
	private final AnimeDetailModule module;

	public DetailModuleProvideCommentAdapterFactory(AnimeDetailModule module) {
		this.module = module;
	}

	@Override
	public CommentAdapter get() {
		CommentAdapter provided = module.adapter();
		// A null from adapter() makes checkNotNull throw NullPointerException here, so the failure
		// shows at injection time.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static DetailModuleProvideCommentAdapterFactory create(AnimeDetailModule module) {
		return new DetailModuleProvideCommentAdapterFactory(module);
	}
}
