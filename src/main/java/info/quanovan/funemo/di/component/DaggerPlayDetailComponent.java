/*
 * Builds and injects the object graph for the play detail activity. The Builder takes a
 * CommentModule and an AppComponent, and the private constructor wires every provider once. The
 * model draws on the app component's repository manager. The module turns that model into a
 * PlayListModel and also yields a PlayAdView and a CommentAdapter, and the presenter is built from
 * those three. Each provider is wrapped in DoubleCheck, so one component instance creates each
 * object at most once and then keeps returning that same instance.
 */
package info.quanovan.funemo.di.component;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.di.component.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import info.quanovan.funemo.core.model.PlayDetailModel;
import info.quanovan.funemo.core.model.PlayDetailModelFactory;
import info.quanovan.funemo.core.presenter.PlayDetailPresenter;
import info.quanovan.funemo.core.presenter.PlayDetailPresenterFactory;
import info.quanovan.funemo.core.ui.activity.PlayDetailActivity;
import info.quanovan.funemo.core.ui.activity.PlayDetailMembersInjector;
import info.quanovan.funemo.core.ui.adapter.CommentAdapter;
import info.quanovan.funemo.di.module.CollectionFactory2;
import info.quanovan.funemo.di.module.CommentModule;
import info.quanovan.funemo.di.module.CommentModuleProvideAdapterFactory;
import info.quanovan.funemo.di.module.CommentModuleProvideFactory;
import info.quanovan.funemo.mvp.contract.PlayAdView;
import info.quanovan.funemo.mvp.contract.PlayListModel;

import javax.inject.Provider;

public final class DaggerPlayDetailComponent implements PlayDetailComponent {
  /**
   * Used both by the presenter factory and by inject, so the activity and its presenter receive
   * the same adapter instance.
   */
  private Provider<CommentAdapter> commentAdapterProvider;

  private Provider<PlayDetailModel> playDetailModelProvider;

  private Provider<PlayListModel> playListModelProvider;

  private ActivityComponentProvider activityComponentProvider;

  private Provider<PlayDetailPresenter> playDetailPresenterProvider;

  private Provider<PlayAdView> playAdViewProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters here. Each factory receives a provider field's value at the moment of
   * the call, so a provider used as an input must be assigned before the line that uses it, or the
   * factory would hold null.
   */
  private void initialize(final Builder builder) {
    // The ActivityComponentProvider is created and stored in its field within this same
    // expression, then handed to the model factory.
    this.playDetailModelProvider =
        DoubleCheck.provider(PlayDetailModelFactory.create(activityComponentProvider = new ActivityComponentProvider(builder.appComponent)));

    this.playListModelProvider =
        DoubleCheck.provider(
            CommentModuleProvideFactory.create(builder.commentModule, playDetailModelProvider));

    this.playAdViewProvider =
        DoubleCheck.provider(
            CollectionFactory2.create(builder.commentModule));

    this.commentAdapterProvider =
        DoubleCheck.provider(
            CommentModuleProvideAdapterFactory.create(builder.commentModule));

    this.playDetailPresenterProvider =
        DoubleCheck.provider(
            PlayDetailPresenterFactory.create(
                playListModelProvider, playAdViewProvider, commentAdapterProvider));
  }

  private PlayDetailActivity injectPlayDetailActivity(PlayDetailActivity instance) {
    // The first get on each cached provider creates its object; later calls, including those from
    // a second inject on another activity, return the same instance.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, playDetailPresenterProvider.get());
    PlayDetailMembersInjector.injectCommentAdapter(instance, commentAdapterProvider.get());
    return instance;
  }

  @Override
  public void inject(PlayDetailActivity playDetailActivity) {
    injectPlayDetailActivity(playDetailActivity);
  }

  /**
   * Private, so instances come only from Builder.build, after both dependencies have been checked.
   */
  private DaggerPlayDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private CommentModule commentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder commentModule(CommentModule commentModule) {
      // A null argument fails here with a NullPointerException rather than later, at build.
      this.commentModule = Preconditions.checkNotNull(commentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both fields must have been set. The module is checked first, so when both are missing the
     * exception names CommentModule.
     */
    public PlayDetailComponent build() {
      if (commentModule == null) {
        throw new IllegalStateException(CommentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlayDetailComponent(this);
    }
  }

  // Supplies the repository manager held by the app component.
  private static class ActivityComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    ActivityComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
