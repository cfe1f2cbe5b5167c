/*
 * Builds the Dagger object graph for NewPlayDetailActivity. The nested builder collects a
 * PlayDetailModule and an AppComponent, the constructor wires every provider once, and inject
 * hands the finished presenter and comment adapter to the activity. Each provider is wrapped in
 * DoubleCheck, so within one component instance the model, view, adapter and presenter are each
 * created at most once and then shared. The repository manager is the only value taken from the
 * outer AppComponent, and it is fetched lazily through a small adapter provider.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.quanovan.funemo.core.model.NewPlayDetailModel;
import info.quanovan.funemo.core.model.NewPlayDetailModelFactory;
import info.quanovan.funemo.core.presenter.NewPlayDetailPresenter;
import info.quanovan.funemo.core.presenter.NewPlayDetailPresenterFactory;
import info.quanovan.funemo.core.ui.activity.NewPlayDetailActivity;
import info.quanovan.funemo.core.ui.activity.NewPlayDetailMembersInjector;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.di.module.PlayDetailFactory;
import info.quanovan.funemo.di.module.PlayDetailModule;
import info.quanovan.funemo.di.module.DetailFactory;
import info.quanovan.funemo.di.module.CommentAdapterFactory;
import info.quanovan.funemo.mvp.contract.IPlayDetailModel;
import info.quanovan.funemo.mvp.contract.PlayDetailView;

import javax.inject.Provider;

public final class DaggerNewPlayDetailComponent implements NewPlayDetailComponent {
  /**
   * Bridges the parent AppComponent into this graph; the model factory reads the repository
   * manager through it.
   */
  private AppComponentProvider appComponentProvider;

  private Provider<NewPlayDetailModel> newPlayDetailModelProvider;

  private Provider<IPlayDetailModel> playModelProvider;

  private Provider<PlayDetailView> playDetailViewProvider;

  private Provider<CommentAdapter> commentAdapterProvider;

  private Provider<NewPlayDetailPresenter> newPlayDetailPresenterProvider;

  private DaggerNewPlayDetailComponent(NewPlayDetailComponentBuilder builder) {
    initialize(builder);
  }

  public static NewPlayDetailComponentBuilder builder() {
    return new NewPlayDetailComponentBuilder();
  }

  /**
   * Providers are assigned in dependency order because each factory captures the provider objects
   * it is given. A factory created before playModelProvider was set, for example, would capture
   * null and fail on its first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final NewPlayDetailComponentBuilder builder) {

    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.newPlayDetailModelProvider =
        DoubleCheck.provider(
            NewPlayDetailModelFactory.create(appComponentProvider));
    this.playModelProvider =
        DoubleCheck.provider(
            PlayDetailFactory.create(builder.playDetailModule, newPlayDetailModelProvider));
    this.playDetailViewProvider =
        DoubleCheck.provider(DetailFactory.create(builder.playDetailModule));
    this.commentAdapterProvider =
        DoubleCheck.provider(CommentAdapterFactory.create(builder.playDetailModule));
    // The presenter and the activity share commentAdapterProvider, and DoubleCheck keeps its first
    // result, so both end up holding the same CommentAdapter.
    this.newPlayDetailPresenterProvider =
        DoubleCheck.provider(
            NewPlayDetailPresenterFactory.create(
                playModelProvider, playDetailViewProvider, commentAdapterProvider));
  }

  @Override
  public void inject(NewPlayDetailActivity activity) {
    injectNewPlayDetailActivity(activity);
  }

  private NewPlayDetailActivity injectNewPlayDetailActivity(NewPlayDetailActivity instance) {
    // Later injections from the same component receive the same cached presenter, since
    // DoubleCheck keeps the first instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, newPlayDetailPresenterProvider.get());
    NewPlayDetailMembersInjector.injectCommentAdapter(
        instance, commentAdapterProvider.get());
    return instance;
  }

  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // repositoryManager() is called on every get rather than cached here. A null result raises
      // NullPointerException with the given message.
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class NewPlayDetailComponentBuilder {
    private PlayDetailModule playDetailModule;

    private AppComponent appComponent;

    private NewPlayDetailComponentBuilder() {}

    public NewPlayDetailComponent build() {
      // Both inputs are mandatory: a missing one fails here with an IllegalStateException naming
      // the class, instead of later inside a factory.
      if (playDetailModule == null) {
        throw new IllegalStateException(PlayDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNewPlayDetailComponent(this);
    }

    public NewPlayDetailComponentBuilder playDetailModule(PlayDetailModule playDetailModule) {
      // Setting null throws NullPointerException at once; calling a setter twice simply keeps the
      // last value.
      this.playDetailModule = Preconditions.checkNotNull(playDetailModule);
      return this;
    }

    public NewPlayDetailComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
