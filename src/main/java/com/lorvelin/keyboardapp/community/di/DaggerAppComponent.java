/*
 * Implements the component by wiring provider chains. The builder supplies the modules, and
 * initialize wraps each module's factory in DoubleCheck, in dependency order. Providers that need
 * other dependencies receive the earlier providers, not their values. It then builds one members
 * injector per target type, and each inject method delegates to its injector. Only providers exist
 * after build; an object is made on its first get and reused after that.
 */
package com.lorvelin.keyboardapp.community.di;

import android.content.Context;

import com.lorvelin.keyboardapp.community.di.modules.AppModule;
import com.lorvelin.keyboardapp.community.di.modules.AppModule_ProvideContextFactory;
import com.lorvelin.keyboardapp.community.di.modules.ContentNetworkManagerModule;
import com.lorvelin.keyboardapp.community.di.modules.ContentNetworkManagerModule_ProvidesContentNetworkManagerFactory;
import com.lorvelin.keyboardapp.community.di.modules.ContentRepositoryModule;
import com.lorvelin.keyboardapp.community.di.modules.ContentRepositoryModule_ProvideContentRepositoryFactory;
import com.lorvelin.keyboardapp.community.di.modules.FfmpegModule;
import com.lorvelin.keyboardapp.community.di.modules.FfmpegModule_ProvideFfmpegControllerFactory;
import com.lorvelin.keyboardapp.community.di.modules.RealmModule;
import com.lorvelin.keyboardapp.community.di.modules.RealmModule_ProvidesRealmFactory;
import com.lorvelin.keyboardapp.community.di.modules.TrimProcessorModule;
import com.lorvelin.keyboardapp.community.di.modules.TrimProcessorModule_ProvideTrimVideoProcessorModuleFactory;
import com.lorvelin.keyboardapp.community.di.modules.VideoResizingProcessorModule;
import com.lorvelin.keyboardapp.community.di.modules.VideoResizingProcessorModule_ProvideVideoResizingProcessorFactory;
import com.lorvelin.keyboardapp.community.domain.network.ContentCommand;
import com.lorvelin.keyboardapp.community.domain.network.ContentCommand_MembersInjector;
import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;
import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;
import com.lorvelin.keyboardapp.community.domain.processing.TrimVideoProcessor;
import com.lorvelin.keyboardapp.community.domain.processing.VideoResizingProcessor;
import com.lorvelin.keyboardapp.community.mvp.presenters.CommunityPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.CommunityPresenter_MembersInjector;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentEditPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentEditPresenter_MembersInjector;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentInfoPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentInfoPresenter_MembersInjector;
import com.lorvelin.keyboardapp.community.mvp.presenters.CropPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.CropPresenter_MembersInjector;
import com.lorvelin.keyboardapp.community.mvp.presenters.MainPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.MainPresenter_MembersInjector;
import com.lorvelin.keyboardapp.community.mvp.presenters.ProfilePresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.ProfilePresenter_MembersInjector;
import com.lorvelin.keyboardapp.community.ui.activities.ContentEditActivity;
import com.lorvelin.keyboardapp.community.ui.activities.ContentEditActivity_MembersInjector;
import com.lorvelin.keyboardapp.community.utils.ContentRecyclerViewAdapter;
import com.lorvelin.keyboardapp.community.utils.ContentRecyclerViewAdapter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Wires the modules' factories as singletons and hands them to the members injectors.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: the Realm, repository, network manager and FFmpeg providers, and several
   * injectors, all take this provider as an input.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Built from the context; thanks to the DoubleCheck wrapper, every consumer of this provider
   * receives the same Realm object.
   */
  private Provider<Realm> providesRealmProvider;

  /**
   * Needs both the context and the Realm, so its first get also creates the Realm if nothing has
   * yet.
   */
  private Provider<ContentRepository> provideContentRepositoryProvider;

  /**
   * Layered on the repository, so a first get here can in turn create the repository, the Realm
   * and the context.
   */
  private Provider<ContentNetworkManager> providesContentNetworkManagerProvider;

  /**
   * One controller feeds both video processors, since both receive this same cached provider.
   */
  private Provider<FfmpegController> provideFfmpegControllerProvider;

  private Provider<TrimVideoProcessor> provideTrimVideoProcessorModuleProvider;

  private Provider<VideoResizingProcessor> provideVideoResizingProcessorProvider;

  /**
   * Each injector field is filled once in initialize and afterwards only read by the matching
   * inject method.
   */
  private MembersInjector<ContentCommand> contentCommandMembersInjector;

  private MembersInjector<CommunityPresenter> communityPresenterMembersInjector;

  private MembersInjector<ContentEditPresenter> contentEditPresenterMembersInjector;

  private MembersInjector<ContentInfoPresenter> contentInfoPresenterMembersInjector;

  private MembersInjector<CropPresenter> cropPresenterMembersInjector;

  private MembersInjector<ProfilePresenter> profilePresenterMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private MembersInjector<ContentEditActivity> contentEditActivityMembersInjector;

  private MembersInjector<ContentRecyclerViewAdapter> contentRecyclerViewAdapterMembersInjector;

  /**
   * Only Builder.build calls this, after it has filled in every default module, so initialize
   * never sees a missing module.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a factory keeps the Provider reference it gets at create time, so each provider
   * field must be assigned before a later line passes it on. Moving the Realm line below the
   * repository line, for example, would hand the repository factory a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes: the first get runs the factory, and every later get, from any
    // thread, returns that same object, which is how the Singleton scope is kept.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.providesRealmProvider =
        DoubleCheck.provider(
            RealmModule_ProvidesRealmFactory.create(builder.realmModule, provideContextProvider));

    // The repository factory is given the context and Realm providers built just above, not their
    // values.
    this.provideContentRepositoryProvider =
        DoubleCheck.provider(
            ContentRepositoryModule_ProvideContentRepositoryFactory.create(
                builder.contentRepositoryModule, provideContextProvider, providesRealmProvider));

    this.providesContentNetworkManagerProvider =
        DoubleCheck.provider(
            ContentNetworkManagerModule_ProvidesContentNetworkManagerFactory.create(
                builder.contentNetworkManagerModule,
                provideContextProvider,
                provideContentRepositoryProvider));

    // Depends only on the context, so it does not involve Realm or the repository.
    this.provideFfmpegControllerProvider =
        DoubleCheck.provider(
            FfmpegModule_ProvideFfmpegControllerFactory.create(
                builder.ffmpegModule, provideContextProvider));

    // The trim and resizing processors are separate singletons but share the one FFmpeg controller
    // from the provider above.
    this.provideTrimVideoProcessorModuleProvider =
        DoubleCheck.provider(
            TrimProcessorModule_ProvideTrimVideoProcessorModuleFactory.create(
                builder.trimProcessorModule, provideFfmpegControllerProvider));

    this.provideVideoResizingProcessorProvider =
        DoubleCheck.provider(
            VideoResizingProcessorModule_ProvideVideoResizingProcessorFactory.create(
                builder.videoResizingProcessorModule, provideFfmpegControllerProvider));

    // Injectors receive providers rather than objects, so nothing is built until an inject call
    // fills a field.
    this.contentCommandMembersInjector =
        ContentCommand_MembersInjector.create(providesContentNetworkManagerProvider);

    this.communityPresenterMembersInjector =
        CommunityPresenter_MembersInjector.create(
            provideContextProvider,
            provideContentRepositoryProvider,
            providesContentNetworkManagerProvider);

    this.contentEditPresenterMembersInjector =
        ContentEditPresenter_MembersInjector.create(
            providesContentNetworkManagerProvider, provideContentRepositoryProvider);

    this.contentInfoPresenterMembersInjector =
        ContentInfoPresenter_MembersInjector.create(
            provideContentRepositoryProvider, provideContextProvider);

    // The crop presenter is the only target given the two video processors, so these two providers
    // are reached only through it.
    this.cropPresenterMembersInjector =
        CropPresenter_MembersInjector.create(
            provideVideoResizingProcessorProvider,
            provideTrimVideoProcessorModuleProvider,
            provideContextProvider);

    this.profilePresenterMembersInjector =
        ProfilePresenter_MembersInjector.create(
            provideContentRepositoryProvider, providesContentNetworkManagerProvider);

    this.mainPresenterMembersInjector =
        MainPresenter_MembersInjector.create(providesContentNetworkManagerProvider);

    this.contentEditActivityMembersInjector =
        ContentEditActivity_MembersInjector.create(
            provideContentRepositoryProvider, providesContentNetworkManagerProvider);

    this.contentRecyclerViewAdapterMembersInjector =
        ContentRecyclerViewAdapter_MembersInjector.create(provideContextProvider);
  }

  /**
   * Each inject method delegates to its injector; injecting the same object twice just sets its
   * fields again from the same cached instances.
   */
  @Override
  public void inject(ContentCommand command) {
    contentCommandMembersInjector.injectMembers(command);
  }

  @Override
  public void inject(CommunityPresenter presenter) {
    communityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ContentEditPresenter presenter) {
    contentEditPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ContentInfoPresenter presenter) {
    contentInfoPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CropPresenter presenter) {
    cropPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ProfilePresenter presenter) {
    profilePresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MainPresenter presenter) {
    mainPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ContentEditActivity activity) {
    contentEditActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ContentRecyclerViewAdapter adapter) {
    contentRecyclerViewAdapterMembersInjector.injectMembers(adapter);
  }

  /**
   * Only AppModule has a setter, so the other six modules are always the no-argument defaults that
   * build creates.
   */
  public static final class Builder {
    private AppModule appModule;

    private RealmModule realmModule;

    private ContentRepositoryModule contentRepositoryModule;

    private ContentNetworkManagerModule contentNetworkManagerModule;

    private FfmpegModule ffmpegModule;

    private TrimProcessorModule trimProcessorModule;

    private VideoResizingProcessorModule videoResizingProcessorModule;

    private Builder() {}

    public AppComponent build() {
      // AppModule carries the Context and has no default, so building without it throws an
      // IllegalStateException naming the module's class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Each remaining module is default-constructed only when unset; with no setters for them,
      // that is every time.
      if (realmModule == null) {
        this.realmModule = new RealmModule();
      }
      if (contentRepositoryModule == null) {
        this.contentRepositoryModule = new ContentRepositoryModule();
      }
      if (contentNetworkManagerModule == null) {
        this.contentNetworkManagerModule = new ContentNetworkManagerModule();
      }
      if (ffmpegModule == null) {
        this.ffmpegModule = new FfmpegModule();
      }
      if (trimProcessorModule == null) {
        this.trimProcessorModule = new TrimProcessorModule();
      }
      if (videoResizingProcessorModule == null) {
        this.videoResizingProcessorModule = new VideoResizingProcessorModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails here at once with a NullPointerException, not later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
