/*
 * Assembles an AnimeDetailActivity's dependencies from an AnimeDetailModule and an AppComponent,
 * then sets the activity's presenter and comment adapter. The nested Builder gathers both inputs,
 * and build() refuses to continue unless each one was supplied. initialize() chains the providers
 * so the model feeds the module's AnimeModel, and that AnimeModel, the detail view and the comment
 * adapter feed the presenter. Every provider is cached through DoubleCheck, so repeated inject
 * calls on one injector reuse the same objects. The activity and its presenter therefore hold the
 * same CommentAdapter.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.core.model.AnimeDetailModel;
import info.quanovan.funemo.core.model.AnimeDetailModelFactory;
import info.quanovan.funemo.core.presenter.AnimeDetailPresenter;
import info.quanovan.funemo.core.presenter.AnimeDetailPresenterFactory;
import info.quanovan.funemo.core.ui.activity.AnimeDetailActivity;
import info.quanovan.funemo.core.ui.activity.AnimeDetailMembersInjector;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.di.module.AnimeCategoryListProvideFactory;
import info.quanovan.funemo.di.module.AnimeDetailModule;
import info.quanovan.funemo.di.module.AnimeDetailModuleProvideFactory;
import info.quanovan.funemo.di.module.DetailModuleProvideCommentAdapterFactory;
import info.quanovan.funemo.mvp.contract.AnimeDetailView;
import info.quanovan.funemo.mvp.contract.AnimeModel;

import javax.inject.Provider;

public final class DaggerAnimeDetailActivityInjector implements AnimeDetailActivityInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<AnimeDetailModel> animeDetailModelProvider;

  private Provider<AnimeModel> animeModelProvider;

  private Provider<AnimeDetailView> animeDetailViewProvider;

  private Provider<CommentAdapter> commentAdapterProvider;

  private Provider<AnimeDetailPresenter> animeDetailPresenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each line consumes providers assigned before it. animeDetailModelProvider needs
   * appComponentProvider, and the presenter provider needs the three providers above it. Swapping
   * lines would pass null providers into the factories.
   */
  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.animeDetailModelProvider = dagger.internal.DoubleCheck.provider(AnimeDetailModelFactory.create(appComponentProvider));
    this.animeModelProvider = dagger.internal.DoubleCheck.provider(AnimeDetailModuleProvideFactory.create(builder.animeDetailModule, animeDetailModelProvider));
    // This provider is built from the module alone and does not depend on the model chain.
    this.animeDetailViewProvider = dagger.internal.DoubleCheck.provider(AnimeCategoryListProvideFactory.create(builder.animeDetailModule));
    this.commentAdapterProvider = dagger.internal.DoubleCheck.provider(DetailModuleProvideCommentAdapterFactory.create(builder.animeDetailModule));
    // No object is created here. The presenter and its inputs are built lazily on the first get()
    // inside inject.
    this.animeDetailPresenterProvider = dagger.internal.DoubleCheck.provider(AnimeDetailPresenterFactory.create(animeModelProvider, animeDetailViewProvider, commentAdapterProvider));
  }

  private AnimeDetailActivity injectAnimeDetailActivity(AnimeDetailActivity instance) {
    // Fetching the presenter first triggers creation of the model, view and comment adapter. The
    // adapter set on the next line is that same cached instance.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, animeDetailPresenterProvider.get());
    AnimeDetailMembersInjector.injectCommentAdapter(instance, commentAdapterProvider.get());
    return instance;
  }

  @Override
  public void inject(AnimeDetailActivity activity) {
    injectAnimeDetailActivity(activity);
  }

  private DaggerAnimeDetailActivityInjector(Builder builder) {
    initialize(builder);
  }

  // Exposes the app component's dependency as a provider, rejecting null.
  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Each call asks the app component again. A null result raises NullPointerException with the
      // given message instead of reaching AnimeDetailModel.
      return dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private AnimeDetailModule animeDetailModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder animeDetailModule(AnimeDetailModule animeDetailModule) {
      // A null module fails at once with NullPointerException. The later IllegalStateException in
      // build() covers only the case where this setter was skipped.
      this.animeDetailModule = dagger.internal.Preconditions.checkNotNull(animeDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AnimeDetailActivityInjector build() {
      // The module is checked before the app component. If both are missing, the exception names
      // only AnimeDetailModule's canonical class name.
      if (animeDetailModule == null) {
        throw new IllegalStateException(AnimeDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAnimeDetailActivityInjector(this);
    }
  }
}
