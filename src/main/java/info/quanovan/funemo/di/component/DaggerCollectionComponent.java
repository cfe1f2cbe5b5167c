/*
 * Wires a CollectionActivity from a CollectionModule and an AppComponent, setting its presenter,
 * collection adapter and loading dialog. The nested CollectionComponent acts as the builder: set
 * both inputs, then call build() to get the injector. initialize() links the providers so the
 * collection model feeds a UserModel, which together with the detail view and adapter feeds the
 * presenter. The loading dialog comes from the module alone. DoubleCheck caches every provider, so
 * the activity and the presenter share one CollectionAdapter, and repeated injections reuse the
 * same objects.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.core.model.CollectionModel;
import info.quanovan.funemo.core.model.CollectionModelFactory;
import info.quanovan.funemo.core.presenter.CollectionPresenter;
import info.quanovan.funemo.core.presenter.CollectionPresenterFactory;
import info.quanovan.funemo.core.ui.activity.CollectionActivity;
import info.quanovan.funemo.core.ui.activity.CollectionMembersInjector;
import info.quanovan.funemo.core.ui.adapter.CollectionAdapter;
import info.quanovan.funemo.core.ui.view.LoadingDialog;
import info.quanovan.funemo.di.module.CollectionAdapterFactory;
import info.quanovan.funemo.di.module.CollectionFactory;
import info.quanovan.funemo.di.module.CollectionModule;
import info.quanovan.funemo.di.module.CollectionModuleProvideCollectionFactory;
import info.quanovan.funemo.di.module.ViewFactory;
import info.quanovan.funemo.mvp.contract.DetailView;
import info.quanovan.funemo.mvp.contract.UserModel;

import javax.inject.Provider;

public final class DaggerCollectionComponent implements CollectionActivityInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<CollectionModel> collectionModelProvider;

  private Provider<UserModel> userModelProvider;

  private Provider<DetailView> detailViewProvider;

  private Provider<CollectionAdapter> collectionAdapterProvider;

  private Provider<CollectionPresenter> collectionPresenterProvider;

  private Provider<LoadingDialog> loadingDialogProvider;

  /**
   * Returns a fresh builder, not an injector. Both inputs must be set on it before build()
   * succeeds.
   */
  public static CollectionComponent builder() {
    return new CollectionComponent();
  }

  /**
   * Assignments follow dependency order: appComponentProvider before the model, the model before
   * userModelProvider, and the user model, view and adapter before the presenter. Each factory
   * receives the fields assigned above it, so reordering would pass nulls.
   */
  private void initialize(final CollectionComponent builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.collectionModelProvider = dagger.internal.DoubleCheck.provider(CollectionModelFactory.create(appComponentProvider));
    this.userModelProvider = dagger.internal.DoubleCheck.provider(CollectionModuleProvideCollectionFactory.create(builder.collectionModule, collectionModelProvider));
    this.detailViewProvider = dagger.internal.DoubleCheck.provider(CollectionFactory.create(builder.collectionModule));
    this.collectionAdapterProvider = dagger.internal.DoubleCheck.provider(CollectionAdapterFactory.create(builder.collectionModule));
    this.collectionPresenterProvider = dagger.internal.DoubleCheck.provider(CollectionPresenterFactory.create(userModelProvider, detailViewProvider, collectionAdapterProvider));
    // This provider depends only on the module, so it can sit anywhere after initialize() starts
    // without affecting the presenter chain.
    this.loadingDialogProvider = dagger.internal.DoubleCheck.provider(ViewFactory.create(builder.collectionModule));
  }

  private CollectionActivity injectCollectionActivity(CollectionActivity instance) {
    // The first get() here lazily builds the whole presenter chain, including the adapter cached
    // for the next line.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, collectionPresenterProvider.get());
    CollectionMembersInjector.injectCollectionAdapter(instance, collectionAdapterProvider.get());
    // The loading dialog is independent of the presenter and is created on its first request here.
    CollectionMembersInjector.injectLoadingDialog(instance, loadingDialogProvider.get());
    return instance;
  }

  @Override
  public void inject(CollectionActivity activity) {
    injectCollectionActivity(activity);
  }

  private DaggerCollectionComponent(CollectionComponent builder) {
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
      // No caching happens at this level, and the app component is asked on every call. A null
      // repository manager becomes a NullPointerException carrying this message.
      return dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class CollectionComponent {
    private CollectionModule collectionModule;

    private AppComponent appComponent;

    private CollectionComponent() {
    }

    public CollectionComponent collectionModule(CollectionModule collectionModule) {
      // Passing null fails right away with NullPointerException, so build() only sees null when
      // this setter was never called.
      this.collectionModule = dagger.internal.Preconditions.checkNotNull(collectionModule);
      return this;
    }

    public CollectionComponent appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CollectionActivityInjector build() {
      // The module is checked before the app component. With neither set, the
      // IllegalStateException names only CollectionModule's canonical class name.
      if (collectionModule == null) {
        throw new IllegalStateException(CollectionModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Construction runs initialize() immediately, but only provider wiring happens. No model,
      // presenter, adapter or dialog exists until inject is called.
      return new DaggerCollectionComponent(this);
    }
  }
}
