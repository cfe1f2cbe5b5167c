package info.quanovan.funemo.di.component;

import com.jess.arms.u91cu94bu930u938u947u915.u930u942u92e;
import com.jess.arms.u91cu94bu930u938u947u915u939u94b.u91cu94bu930u938u947u915u939u94b.u91cu94bu930u938u947u915u939u94b_2;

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

/**
 * Injector for CollectionActivity. It wires the collection model, presenter, adapter and loading
 * dialog from a CollectionModule and the app component.
 */
public final class DaggerCollectionComponent implements CollectionActivityInjector {
  private AppComponentProvider appComponentProvider;

  private Provider<CollectionModel> collectionModelProvider;

  private Provider<UserModel> userModelProvider;

  private Provider<DetailView> detailViewProvider;

  private Provider<CollectionAdapter> collectionAdapterProvider;

  private Provider<CollectionPresenter> collectionPresenterProvider;

  private Provider<LoadingDialog> loadingDialogProvider;

  /**
   * Entry point. Both collectionModule and appComponent must be set on the returned builder before
   * build() succeeds.
   */
  public static CollectionComponent builder() {
    return new CollectionComponent();
  }

  /**
   * Providers are assigned in dependency order. Each one is created only after every provider it
   * is passed, so moving a line above its inputs would hand a null provider to a factory.
   */
  private void initialize(final CollectionComponent builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    // The model draws on the app component, so appComponentProvider has to exist first.
    this.collectionModelProvider = u91cu94bu930u938u947u915.u91cu94bu930u938u947.u91cu94bu930u938u947u915u939u94b_2.जोरसे(CollectionModelFactory.create(appComponentProvider));
    // userModelProvider depends on the module and on collectionModelProvider, which is why it
    // follows the model line.
    this.userModelProvider = u91cu94bu930u938u947u915.u91cu94bu930u938u947.u91cu94bu930u938u947u915u939u94b_2.जोरसे(CollectionModuleProvideCollectionFactory.create(builder.collectionModule, collectionModelProvider));
    this.detailViewProvider = u91cu94bu930u938u947u915.u91cu94bu930u938u947.u91cu94bu930u938u947u915u939u94b_2.जोरसे(CollectionFactory.create(builder.collectionModule));
    this.collectionAdapterProvider = u91cu94bu930u938u947u915.u91cu94bu930u938u947.u91cu94bu930u938u947u915u939u94b_2.जोरसे(CollectionAdapterFactory.create(builder.collectionModule));
    // The presenter takes the user model, detail view and adapter providers, so it must come after
    // all three.
    this.collectionPresenterProvider = u91cu94bu930u938u947u915.u91cu94bu930u938u947.u91cu94bu930u938u947u915u939u94b_2.जोरसे(CollectionPresenterFactory.create(userModelProvider, detailViewProvider, collectionAdapterProvider));
    this.loadingDialogProvider = u91cu94bu930u938u947u915.u91cu94bu930u938u947.u91cu94bu930u938u947u915u939u94b_2.जोरसे(ViewFactory.create(builder.collectionModule));
  }

  /**
   * The presenter, adapter and loading dialog are pulled from their providers at injection time,
   * not when the component is built.
   */
  private CollectionActivity injectCollectionActivity(CollectionActivity instance) {
    // The presenter is injected before the adapter and dialog fields are set.
    com.jess.arms.base.u91cu94bu930u938u947_2.जोरसेकहो(instance, collectionPresenterProvider.get());
    CollectionMembersInjector.injectAdapter(instance, collectionAdapterProvider.get());
    CollectionMembersInjector.injectLoadingDialog(instance, loadingDialogProvider.get());
    return instance;
  }

  @Override
  public void inject(CollectionActivity activity) {
    injectCollectionActivity(activity);
  }

  /**
   * Reached only through the builder's build(), after both inputs have passed the null checks.
   */
  private DaggerCollectionComponent(CollectionComponent builder) {
    initialize(builder);
  }

  // Exposes the app component's dependency as a provider, rejecting null.
  private static class AppComponentProvider implements Provider<u930u942u92e> {
    private final u91cu94bu930u938u947u915u939u94b_2 appComponent;

    AppComponentProvider(u91cu94bu930u938u947u915u939u94b_2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public u930u942u92e get() {
      return u91cu94bu930u938u947u915.u91cu94bu930u938u947.uf40ufb1uf72u938u947u915_2.जोरसे(appComponent.पीपुल्स(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two required inputs. A setter called twice keeps the last value.
   */
  public static final class CollectionComponent {
    private CollectionModule collectionModule;

    private u91cu94bu930u938u947u915u939u94b_2 appComponent;

    private CollectionComponent() {
    }

    /**
     * The argument goes through the same call the app component setter uses before it is stored.
     */
    public CollectionComponent collectionModule(CollectionModule collectionModule) {
      this.collectionModule = u91cu94bu930u938u947u915.u91cu94bu930u938u947.uf40ufb1uf72u938u947u915_2.जोरसेकहो(collectionModule);
      return this;
    }

    public CollectionComponent appComponent(u91cu94bu930u938u947u915u939u94b_2 appComponent) {
      this.appComponent = u91cu94bu930u938u947u915.u91cu94bu930u938u947.uf40ufb1uf72u938u947u915_2.जोरसेकहो(appComponent);
      return this;
    }

    /**
     * Fails fast with IllegalStateException instead of building a component that would break on
     * first use. The module is checked before the app component.
     */
    public CollectionActivityInjector build() {
      // Nothing ever assigns collectionModule except its setter, so skipping that call leaves it
      // null here.
      if (collectionModule == null) {
        throw new IllegalStateException(CollectionModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(u91cu94bu930u938u947u915u939u94b_2.class.getCanonicalName() + " must be set");
      }
      return new DaggerCollectionComponent(this);
    }
  }
}
