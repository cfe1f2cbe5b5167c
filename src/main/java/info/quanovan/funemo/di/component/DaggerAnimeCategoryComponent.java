/*
 * Builds the object graph for AnimeCategoryFragment. A Builder collects an AnimeCategoryModule and
 * an AppComponent, and the private constructor wires a chain of providers once. inject() then
 * pulls a presenter, a list adapter and an anime list out of those providers into the fragment.
 * Every provider is wrapped in DoubleCheck, so each object is created lazily on the first get()
 * and reused afterwards by this component instance. The repository manager reaches the model
 * through AppComponentProvider.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import info.quanovan.funemo.core.model.AnimeCategoryModel;
import info.quanovan.funemo.core.model.AnimeCategoryModelFactory;
import info.quanovan.funemo.core.model.entity.Anime;
import info.quanovan.funemo.core.presenter.AnimeCategoryPresenter;
import info.quanovan.funemo.core.presenter.AnimeCategoryPresenterFactory;
import info.quanovan.funemo.core.ui.adapter.AnimeListAdapter;
import info.quanovan.funemo.core.ui.fragment.AnimeCategoryFragment;
import info.quanovan.funemo.core.ui.fragment.AnimeCategoryFragmentMembersInjector;
import info.quanovan.funemo.di.module.AnimeCategoryFactory;
import info.quanovan.funemo.di.module.AnimeCategoryModule;
import info.quanovan.funemo.di.module.AnimeCategoryModuleProvideListFactory;
import info.quanovan.funemo.di.module.AnimeListAdapterFactory;
import info.quanovan.funemo.mvp.contract.CommonModel;
import info.quanovan.funemo.mvp.contract.TagListView;

import java.util.List;

import javax.inject.Provider;

public final class DaggerAnimeCategoryComponent implements AnimeCategoryFragmentInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<AnimeCategoryModel> animeCategoryModelProvider;

  private Provider<CommonModel> commonModelProvider;

  private Provider<TagListView> tagListViewProvider;

  private Provider<AnimeListAdapter> animeListAdapterProvider;

  private Provider<AnimeCategoryPresenter> animeCategoryPresenterProvider;

  private Provider<List<Anime>> animeListProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each provider is created only after the providers it is passed, so the
   * model provider exists before the CommonModel provider that wraps it, and both exist before the
   * presenter provider. No object is built in this method; only the factories are wired.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.animeCategoryModelProvider =
        DoubleCheck.provider(AnimeCategoryModelFactory.create(appComponentProvider));
    this.commonModelProvider =
        DoubleCheck.provider(
            info.quanovan.funemo.di.module.AnimeCategoryPresenterFactory.create(builder.animeCategoryModule, animeCategoryModelProvider));
    this.tagListViewProvider =
        DoubleCheck.provider(AnimeCategoryFactory.create(builder.animeCategoryModule));
    // The same adapter provider object goes both to the field and to the presenter factory. As a
    // result, the fragment and its presenter receive one shared AnimeListAdapter instance.
    Object animeListAdapterProvider2 =
        DoubleCheck.provider(AnimeListAdapterFactory.create(builder.animeCategoryModule));
    this.animeListAdapterProvider = (Provider<AnimeListAdapter>) animeListAdapterProvider2;
    this.animeCategoryPresenterProvider =
        DoubleCheck.provider(
            info.quanovan.funemo.core.presenter.AnimeCategoryPresenterFactory.create(
                commonModelProvider,
                tagListViewProvider,
                (Provider<AnimeListAdapter>) animeListAdapterProvider2));
    this.animeListProvider =
        DoubleCheck.provider(AnimeCategoryModuleProvideListFactory.create(builder.animeCategoryModule));
  }

  @Override
  public void inject(AnimeCategoryFragment animeCategoryFragment) {
    injectAnimeCategoryFragment(animeCategoryFragment);
  }

  /**
   * The get() calls here trigger the first real construction. The presenter get() builds the
   * model, CommonModel, TagListView and adapter, so the later adapter get() returns the cached
   * adapter. Injecting the same fragment twice gives it the same objects again.
   */
  private AnimeCategoryFragment injectAnimeCategoryFragment(
      AnimeCategoryFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, animeCategoryPresenterProvider.get());
    AnimeCategoryFragmentMembersInjector.injectAdapter(
        instance, animeListAdapterProvider.get());
    AnimeCategoryFragmentMembersInjector.injectAnimeList(instance, animeListProvider.get());
    return instance;
  }

  private DaggerAnimeCategoryComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private AnimeCategoryModule animeCategoryModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder animeCategoryModule(AnimeCategoryModule animeCategoryModule) {
      this.animeCategoryModule = Preconditions.checkNotNull(animeCategoryModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The setters already reject null, so these checks only catch a module that was never set. For
     * example, builder().appComponent(c).build() throws IllegalStateException naming
     * AnimeCategoryModule.
     */
    public AnimeCategoryFragmentInjector build() {
      if (animeCategoryModule == null) {
        throw new IllegalStateException(
            AnimeCategoryModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAnimeCategoryComponent(this);
    }
  }

  /**
   * Adapts AppComponent to a Provider of IRepositoryManager. Each get() asks the AppComponent
   * again and throws NullPointerException with the given message if it returns null.
   */
  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
