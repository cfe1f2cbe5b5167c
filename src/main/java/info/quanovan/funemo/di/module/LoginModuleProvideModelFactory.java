/*
 * Dagger factory that returns the ActivityView held by a LoginModule, reading it through
 * provideView() on each get().
 */
package info.quanovan.funemo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.quanovan.funemo.mvp.contract.ActivityView;

public final class LoginModuleProvideModelFactory implements Factory<ActivityView> {
	private final LoginModule module;

	public LoginModuleProvideModelFactory(LoginModule module) {
		this.module = module;
	}

	@Override
	public ActivityView get() {
		ActivityView provided = module.provideView();
		// A module built with a null view makes this throw NullPointerException instead of
		// injecting null.
		return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
	}

	public static LoginModuleProvideModelFactory create(LoginModule module) {
		return new LoginModuleProvideModelFactory(module);
	}
}
