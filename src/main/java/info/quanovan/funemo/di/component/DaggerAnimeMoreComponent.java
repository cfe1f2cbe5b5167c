/*
 * Wires dependencies for AnimeMoreActivity. The Builder takes an AnimeModule and an AppComponent,
 * and initialize links providers from the repository manager through AnimeMoreModel and
 * DetailModel to AnimeMorePresenter. inject() then hands the activity its presenter and list
 * adapter. All providers are wrapped in DoubleCheck, so each object is built once, on first
 * request, and reused for this component's lifetime.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import info.quanovan.funemo.core.model.AnimeMoreModel;
import info.quanovan.funemo.core.model.AnimeMoreModelFactory;
import info.quanovan.funemo.core.presenter.AnimeMorePresenter;
import info.quanovan.funemo.core.presenter.AnimeMorePresenterFactory;
import info.quanovan.funemo.core.ui.activity.yinhua.AnimeMoreActivity;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.di.module.AnimeMoreFactory;
import info.quanovan.funemo.di.module.AnimeModule;
import info.quanovan.funemo.di.module.AnimeModuleProvideAdapterFactory;
import info.quanovan.funemo.di.module.AnimeModuleProvideDetailFactory;
import info.quanovan.funemo.mvp.contract.ContextView;
import info.quanovan.funemo.mvp.contract.DetailModel;

import javax.inject.Provider;

public final class DaggerAnimeMoreComponent implements AnimeMoreActivityInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<AnimeMoreModel> animeMoreModelProvider;

  private Provider<DetailModel> detailModelProvider;

  private Provider<ContextView> contextViewProvider;

  private Provider<AnimeListAdapter> animeListAdapterProvider;

  private Provider<AnimeMorePresenter> animeMorePresenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order: AnimeMoreModel comes before the DetailModel built
   * from it, and DetailModel, ContextView and the adapter all come before the presenter that takes
   * all three.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.animeMoreModelProvider =
        DoubleCheck.provider(AnimeMoreModelFactory.create(appComponentProvider));
    this.detailModelProvider =
        DoubleCheck.provider(AnimeMoreFactory.create(builder.animeModule, animeMoreModelProvider));
    this.contextViewProvider =
        DoubleCheck.provider(AnimeModuleProvideDetailFactory.create(builder.animeModule));
    // One adapter provider serves both the activity field and the presenter, so both receive the
    // same AnimeListAdapter.
    Object animeListAdapterProvider2 =
        DoubleCheck.provider(AnimeModuleProvideAdapterFactory.create(builder.animeModule));
    this.animeListAdapterProvider = (Provider<AnimeListAdapter>) animeListAdapterProvider2;
    this.animeMorePresenterProvider =
        DoubleCheck.provider(
            AnimeMorePresenterFactory.create(
                detailModelProvider,
                contextViewProvider,
                (Provider<AnimeListAdapter>) animeListAdapterProvider2));
  }

  @Override
  public void inject(AnimeMoreActivity animeMoreActivity) {
    injectAnimeMoreActivity(animeMoreActivity);
  }

  /**
   * The presenter is fetched first, which constructs the adapter through its provider; the
   * following adapter get() then returns that cached instance.
   */
  private AnimeMoreActivity injectAnimeMoreActivity(AnimeMoreActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, animeMorePresenterProvider.get());
    info.quanovan.funemo.core.ui.activity.yinhua.AnimeMoreActivityInjector.injectAdapter(
        instance, animeListAdapterProvider.get());
    return instance;
  }

  /**
   * The constructor is private, so instances only come from Builder.build(), which has already
   * checked that both inputs are set.
   */
  private DaggerAnimeMoreComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private AnimeModule animeModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder animeModule(AnimeModule animeModule) {
      this.animeModule = Preconditions.checkNotNull(animeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both checks run before construction, so a component is never created with a missing
     * AnimeModule or AppComponent. The setters themselves throw NullPointerException on a null
     * argument.
     */
    public AnimeMoreActivityInjector build() {
      if (animeModule == null) {
        throw new IllegalStateException(AnimeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAnimeMoreComponent(this);
    }
  }

  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The repository manager is fetched fresh from AppComponent on each call. A null result fails
     * here with NullPointerException instead of reaching AnimeMoreModel.
     */
    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
