/*
 * Builds the object graph for the map app and injects the application, its activities, one service
 * and two androidx fragments. A Builder takes the MapAppApplication, and the constructor's
 * initialize() links the providers for the shared helpers. inject(app) then stores one dispatching
 * injector per Android type in the application, along with its two converter fields. Later, each
 * activity, service or fragment is injected through those dispatchers: its class is looked up in a
 * map, a nested subcomponent builder is seeded with the instance, and the built subcomponent fills
 * its fields. Helpers behind DoubleCheck providers are created once and shared by every injection,
 * while the rest are rebuilt on each request.
 */
package com.norderen.android.mapapp.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.ImmutableMap;
import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.MainActivity_MembersInjector;
import com.norderen.android.mapapp.MapAppApplication;
import com.norderen.android.mapapp.MapAppApplication_MembersInjector;
import com.norderen.android.mapapp.NavDrawerBaseActivity;
import com.norderen.android.mapapp.NavDrawerBaseActivity_MembersInjector;
import com.norderen.android.mapapp.di.AndroidBindingModule_CheckoutActivity.CheckoutActivitySubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_CloudMessageService.CloudMessageServiceSubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_InfoPaneFragment.InfoPaneFragmentSubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_MainActivity.MainActivitySubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_MapAppBaseActivity.MapAppBaseActivitySubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_NavDrawerBaseActivity.NavDrawerBaseActivitySubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_PrefsFragment.PrefsFragmentSubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_SelectAccountActivity.SelectAccountActivitySubcomponent;
import com.norderen.android.mapapp.di.AndroidBindingModule_SplashScreenActivity.SplashScreenActivitySubcomponent;
import com.norderen.android.mapapp.infopane.InfoPaneFragment;
import com.norderen.android.mapapp.infopane.InfoPaneFragment_MembersInjector;
import com.norderen.android.mapapp.infopane.InfoPaneViewModel;
import com.norderen.android.mapapp.infrastructure.CloudMessageService;
import com.norderen.android.mapapp.infrastructure.CloudMessageService_MembersInjector;
import com.norderen.android.mapapp.infrastructure.EmailHelper;
import com.norderen.android.mapapp.infrastructure.EmailHelper_Factory;
import com.norderen.android.mapapp.infrastructure.ErrorHelper;
import com.norderen.android.mapapp.infrastructure.ErrorHelperImpl;
import com.norderen.android.mapapp.infrastructure.ErrorHelperImpl_Factory;
import com.norderen.android.mapapp.infrastructure.PermissionsHelper;
import com.norderen.android.mapapp.infrastructure.PermissionsHelperImpl;
import com.norderen.android.mapapp.infrastructure.ShareContentHelper;
import com.norderen.android.mapapp.infrastructure.ShareContentHelperImpl;
import com.norderen.android.mapapp.infrastructure.StringProvider;
import com.norderen.android.mapapp.infrastructure.StringProviderImpl;
import com.norderen.android.mapapp.infrastructure.StringProviderImpl_Factory;
import com.norderen.android.mapapp.legacy.Version3RepositoryConverter;
import com.norderen.android.mapapp.legacy.Version3RepositoryConverterImpl;
import com.norderen.android.mapapp.legacy.Version3RepositoryConverterImpl_Factory;
import com.norderen.android.mapapp.legacy.Version_3_1_Converter;
import com.norderen.android.mapapp.notifications.NotificationManagerContext;
import com.norderen.android.mapapp.notifications.NotificationManagerImpl;
import com.norderen.android.mapapp.notifications.NotificationManagerImpl_Factory;
import com.norderen.android.mapapp.preferences.PrefsFragment;
import com.norderen.android.mapapp.preferences.PrefsFragment_MembersInjector;
import com.norderen.android.mapapp.print.CheckoutActivity;
import com.norderen.android.mapapp.service.FileSystemReset;
import com.norderen.android.mapapp.service.FileSystemResetImpl;
import com.norderen.android.mapapp.service.FileSystemResetImpl_Factory;
import com.norderen.android.mapapp.views.MapAppBaseActivity;
import com.norderen.android.mapapp.views.SplashScreenActivity;
import com.norderen.android.mapapp.views.SplashScreenActivity_MembersInjector;
import com.norderen.android.mapapp.wizard.SelectAccountActivity;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Module whose provide methods turn concrete implementations into the interface types handed
   * out; the Builder fills it with a default instance when none was given.
   */
  private AppModule appModule;

  /**
   * The application this component was built for; getContext() passes it to AppModule on every
   * call.
   */
  private MapAppApplication seedInstance;

  /**
   * Wraps the application in a Provider so that factory chains needing it, such as the Context
   * factory, can be composed in initialize().
   */
  private Provider<MapAppApplication> seedInstanceProvider;

  /**
   * Memoized by DoubleCheck, so every call to getVersion3RepositoryConverter() wraps the same
   * converter implementation.
   */
  private Provider<Version3RepositoryConverterImpl> version3RepositoryConverterImplProvider;

  /**
   * Unscoped Context factory, assigned inside the converter expression in initialize() and then
   * reused by the string provider, shared preferences and notification manager chains.
   */
  private AppModule_ProvideContextFactory provideContextProvider;

  /**
   * One provider per subcomponent; every get() returns a fresh builder, so each injected instance
   * gets its own short-lived subcomponent.
   */
  private Provider<NavDrawerBaseActivitySubcomponent.Builder>
      navDrawerBaseActivitySubcomponentBuilderProvider;

  private Provider<MapAppBaseActivitySubcomponent.Builder>
      mapAppBaseActivitySubcomponentBuilderProvider;

  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private Provider<SplashScreenActivitySubcomponent.Builder>
      splashScreenActivitySubcomponentBuilderProvider;

  private Provider<SelectAccountActivitySubcomponent.Builder>
      selectAccountActivitySubcomponentBuilderProvider;

  private Provider<CheckoutActivitySubcomponent.Builder>
      checkoutActivitySubcomponentBuilderProvider;

  private Provider<CloudMessageServiceSubcomponent.Builder>
      cloudMessageServiceSubcomponentBuilderProvider;

  private Provider<PrefsFragmentSubcomponent.Builder> prefsFragmentSubcomponentBuilderProvider;

  private Provider<InfoPaneFragmentSubcomponent.Builder>
      infoPaneFragmentSubcomponentBuilderProvider;

  /**
   * Unscoped factory, so each get() builds a new StringProviderImpl from the Context.
   */
  private StringProviderImpl_Factory stringProviderImplProvider;

  /**
   * Adapts the StringProviderImpl factory to the StringProvider type through AppModule; it feeds
   * ErrorHelperImpl and EmailHelper.
   */
  private AppModule_ProvideStringProviderFactory provideStringProvider;

  /**
   * Memoized, so MainActivity, PermissionsHelperImpl and ErrorHelperImpl all receive the same
   * SharedPreferences object.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Memoized ErrorHelperImpl, built from a StringProvider and the shared preferences; both
   * getErrorHelper() and the EmailHelper chain wrap this one instance.
   */
  private Provider<ErrorHelperImpl> errorHelperImplProvider;

  private AppModule_ProvideErrorHelperFactory provideErrorHelperProvider;

  /**
   * Memoized, so NavDrawerBaseActivity, MainActivity, SplashScreenActivity and PrefsFragment
   * injections all share one EmailHelper.
   */
  private Provider<EmailHelper> emailHelperProvider;

  /**
   * Memoized, so MainActivity and SplashScreenActivity receive the same FileSystemResetImpl, each
   * time wrapped through AppModule.
   */
  private Provider<FileSystemResetImpl> fileSystemResetImplProvider;

  /**
   * Memoized notification manager that getNotificationManagerContext() adapts for
   * CloudMessageService.
   */
  private Provider<NotificationManagerImpl> notificationManagerImplProvider;

  /**
   * Only reachable through Builder.build(), which has already checked that seedInstance is set.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point; the caller must call seedInstance before build(), or build() throws
   * IllegalStateException.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider must be assigned before a later chain reads it, because the
   * chain captures the field's value at that moment and a still-unassigned field would be captured
   * as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The anonymous providers capture this component, so subcomponents can reach the outer shared
    // providers and get* methods.
    this.navDrawerBaseActivitySubcomponentBuilderProvider =
        new Provider<NavDrawerBaseActivitySubcomponent.Builder>() {
          @Override
          public NavDrawerBaseActivitySubcomponent.Builder get() {
            return new NavDrawerBaseActivitySubcomponentBuilder();
          }
        };
    this.mapAppBaseActivitySubcomponentBuilderProvider =
        new Provider<MapAppBaseActivitySubcomponent.Builder>() {
          @Override
          public MapAppBaseActivitySubcomponent.Builder get() {
            return new MapAppBaseActivitySubcomponentBuilder();
          }
        };
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.splashScreenActivitySubcomponentBuilderProvider =
        new Provider<SplashScreenActivitySubcomponent.Builder>() {
          @Override
          public SplashScreenActivitySubcomponent.Builder get() {
            return new SplashScreenActivitySubcomponentBuilder();
          }
        };
    this.selectAccountActivitySubcomponentBuilderProvider =
        new Provider<SelectAccountActivitySubcomponent.Builder>() {
          @Override
          public SelectAccountActivitySubcomponent.Builder get() {
            return new SelectAccountActivitySubcomponentBuilder();
          }
        };
    this.checkoutActivitySubcomponentBuilderProvider =
        new Provider<CheckoutActivitySubcomponent.Builder>() {
          @Override
          public CheckoutActivitySubcomponent.Builder get() {
            return new CheckoutActivitySubcomponentBuilder();
          }
        };
    this.cloudMessageServiceSubcomponentBuilderProvider =
        new Provider<CloudMessageServiceSubcomponent.Builder>() {
          @Override
          public CloudMessageServiceSubcomponent.Builder get() {
            return new CloudMessageServiceSubcomponentBuilder();
          }
        };
    this.prefsFragmentSubcomponentBuilderProvider =
        new Provider<PrefsFragmentSubcomponent.Builder>() {
          @Override
          public PrefsFragmentSubcomponent.Builder get() {
            return new PrefsFragmentSubcomponentBuilder();
          }
        };
    this.infoPaneFragmentSubcomponentBuilderProvider =
        new Provider<InfoPaneFragmentSubcomponent.Builder>() {
          @Override
          public InfoPaneFragmentSubcomponent.Builder get() {
            return new InfoPaneFragmentSubcomponentBuilder();
          }
        };
    // Kept for the get* methods, which call AppModule's proxy methods directly instead of going
    // through factories.
    this.appModule = builder.appModule;
    this.seedInstanceProvider =
        InstanceFactory.create(builder.seedInstance);
    // provideContextProvider is assigned inside this expression, so it is set before the string
    // provider, shared preferences and notification manager chains below use it.
    this.version3RepositoryConverterImplProvider =
        DoubleCheck.provider(
            Version3RepositoryConverterImpl_Factory.create(
                provideContextProvider =
                    AppModule_ProvideContextFactory.create(
                        builder.appModule, seedInstanceProvider)));
    // Must be set before any get* method runs, since getContext() reads it rather than the
    // provider.
    this.seedInstance = builder.seedInstance;
    this.stringProviderImplProvider = StringProviderImpl_Factory.create(provideContextProvider);
    this.provideStringProvider =
        AppModule_ProvideStringProviderFactory.create(
            builder.appModule, stringProviderImplProvider);
    // Depends on provideContextProvider, which is already assigned above; DoubleCheck makes the
    // preferences a per-component single instance.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(
                builder.appModule, provideContextProvider));
    // Takes the unscoped StringProvider chain, but because the helper itself is memoized, only one
    // StringProviderImpl is built for it.
    this.errorHelperImplProvider =
        DoubleCheck.provider(
            ErrorHelperImpl_Factory.create(
                provideStringProvider, provideSharedPreferencesProvider));
    // Wraps the memoized ErrorHelperImpl, so EmailHelper and getErrorHelper() see the same
    // underlying object.
    this.provideErrorHelperProvider =
        AppModule_ProvideErrorHelperFactory.create(builder.appModule, errorHelperImplProvider);
    // Built on first get(); by then its string provider and error helper chains are ready because
    // initialize() has finished.
    this.emailHelperProvider =
        DoubleCheck.provider(
            EmailHelper_Factory.create(provideStringProvider, provideErrorHelperProvider));
    // FileSystemResetImpl has no dependencies, so its factory takes no arguments.
    this.fileSystemResetImplProvider =
        DoubleCheck.provider(FileSystemResetImpl_Factory.create());
    this.notificationManagerImplProvider =
        DoubleCheck.provider(NotificationManagerImpl_Factory.create(provideContextProvider));
  }

  /**
   * Must run once on the application before any activity, service or fragment asks it for
   * injection, because it installs the dispatchers they use.
   */
  @Override
  public void inject(MapAppApplication app) {
    injectMapAppApplication(app);
  }

  /**
   * Maps each activity class to its subcomponent builder provider. The raw casts let a
   * Builder-typed provider sit where a Factory-typed one is expected, which works because generics
   * are erased. A new map is built on every call.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return ImmutableMap
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            builder()
        .put(NavDrawerBaseActivity.class, (Provider) navDrawerBaseActivitySubcomponentBuilderProvider)
        .put(MapAppBaseActivity.class, (Provider) mapAppBaseActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentBuilderProvider)
        .put(
            SelectAccountActivity.class, (Provider) selectAccountActivitySubcomponentBuilderProvider)
        .put(CheckoutActivity.class, (Provider) checkoutActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Dispatcher for android.app.Activity: injecting a MainActivity, for example, looks up
   * MainActivity.class, gets a new MainActivitySubcomponentBuilder, seeds it and injects.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * No broadcast receivers are registered, so this dispatcher's map is empty.
   */
  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
            of());
  }

  /**
   * Covers android.app.Fragment only; no such fragments are registered, so the map is empty.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
            of());
  }

  /**
   * Single entry: CloudMessageService is the only service with a subcomponent.
   */
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
      getMapOfClassOfAndProviderOfFactoryOf2() {
    return ImmutableMap
        .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
            of(
                CloudMessageService.class,
                (Provider) cloudMessageServiceSubcomponentBuilderProvider);
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf2());
  }

  /**
   * No content providers are registered, so the map is empty.
   */
  private DispatchingAndroidInjector<ContentProvider>
      getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>
            of());
  }

  /**
   * Map for androidx fragments, kept apart from the android.app.Fragment map because the two
   * fragment classes are different types.
   */
  private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
      getMapOfClassOfAndProviderOfFactoryOf3() {
    return ImmutableMap
        .<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
            of(
                PrefsFragment.class,
                (Provider) prefsFragmentSubcomponentBuilderProvider,
                InfoPaneFragment.class,
                (Provider) infoPaneFragmentSubcomponentBuilderProvider);
  }

  /**
   * Installed through the support member injector, separate from the android.app.Fragment
   * dispatcher.
   */
  private DispatchingAndroidInjector<androidx.fragment.app.Fragment>
      getDispatchingAndroidInjectorOfFragment2() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf3());
  }

  /**
   * Returns the memoized converter implementation adapted by AppModule; only the application
   * injection uses it.
   */
  private Version3RepositoryConverter getVersion3RepositoryConverter() {
    return AppModule_ProvideRepositoryConverterFactory.proxyProvideRepositoryConverter(
        appModule, version3RepositoryConverterImplProvider.get());
  }

  /**
   * Asks AppModule for a Context on every call, using the stored application rather than the
   * provider chain.
   */
  private Context getContext() {
    return AppModule_ProvideContextFactory.proxyProvideContext(appModule, seedInstance);
  }

  /**
   * Unscoped: every call builds a new converter from a fresh getContext() result.
   */
  private Version_3_1_Converter getVersion_3_1_Converter() {
    return new Version_3_1_Converter(getContext());
  }

  /**
   * Unscoped: MainActivity and PrefsFragment each get their own ShareContentHelperImpl.
   */
  private ShareContentHelperImpl getShareContentHelperImpl() {
    return new ShareContentHelperImpl(getContext());
  }

  private ShareContentHelper getShareContentHelper() {
    return AppModule_ProvideShareContentHelperFactory.proxyProvideShareContentHelper(
        appModule, getShareContentHelperImpl());
  }

  /**
   * Wraps the shared FileSystemResetImpl, so callers differ only in the AppModule wrapper result,
   * not in the implementation.
   */
  private FileSystemReset getFileSystemReset() {
    return AppModule_ProvideFileSystemResetFactory.proxyProvideFileSystemReset(
        appModule, fileSystemResetImplProvider.get());
  }

  /**
   * Separate from the factory chain in initialize(); each call builds a new StringProviderImpl.
   */
  private StringProviderImpl getStringProviderImpl() {
    return new StringProviderImpl(getContext());
  }

  private StringProvider getStringProvider() {
    return AppModule_ProvideStringProviderFactory.proxyProvideStringProvider(
        appModule, getStringProviderImpl());
  }

  /**
   * Combines the shared SharedPreferences with a freshly built StringProvider; MainActivity and
   * InfoPaneFragment therefore receive different PermissionsHelperImpl objects.
   */
  private PermissionsHelperImpl getPermissionsHelperImpl() {
    return new PermissionsHelperImpl(provideSharedPreferencesProvider.get(), getStringProvider());
  }

  private PermissionsHelper getPermissionsHelper() {
    return AppModule_ProvidePermissionsHelperFactory.proxyProvidePermissionsHelper(
        appModule, getPermissionsHelperImpl());
  }

  /**
   * Adapts the memoized ErrorHelperImpl through AppModule for SplashScreenActivity.
   */
  private ErrorHelper getErrorHelper() {
    return AppModule_ProvideErrorHelperFactory.proxyProvideErrorHelper(
        appModule, errorHelperImplProvider.get());
  }

  /**
   * Adapts the memoized notification manager to NotificationManagerContext for
   * CloudMessageService.
   */
  private NotificationManagerContext getNotificationManagerContext() {
    return AppModule_ProvideNotificationManagerFactory.proxyProvideNotificationManager(
        appModule, notificationManagerImplProvider.get());
  }

  /**
   * Fills the framework injectors first, then the support fragment injector, and then the two
   * app-specific converter fields; it returns the same instance it was given.
   */
  private MapAppApplication injectMapAppApplication(MapAppApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    // Calls the application's injected-flag member after the five framework injectors are in
    // place.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // Uses the support package's member injector because the androidx fragment injector lives on
    // the support DaggerApplication type.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment2());
    // Receives the shared converter; the 3.1 converter below is built new on each injection.
    MapAppApplication_MembersInjector.injectVersion3RepositoryConverter(
        instance, getVersion3RepositoryConverter());
    MapAppApplication_MembersInjector.injectVersion_3_1_converter(
        instance, getVersion_3_1_Converter());
    return instance;
  }

  /**
   * The only component builder; seedInstance is its only setter, so appModule is assigned only by
   * build().
   */
  private static final class Builder extends AppComponent.Builder {
    private AppModule appModule;

    private MapAppApplication seedInstance;

    @Override
    public AppComponent build() {
      // A missing module is replaced by a default AppModule instead of failing.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The application is required because the Context and every Context-based helper derive from
      // it.
      if (seedInstance == null) {
        throw new IllegalStateException(MapAppApplication.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once, so build() can only fail here when seedInstance was never called.
     */
    @Override
    public void seedInstance(MapAppApplication seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Seeded by the activity dispatcher with the instance being injected; build() throws if no
   * instance was seeded.
   */
  private final class NavDrawerBaseActivitySubcomponentBuilder
      extends NavDrawerBaseActivitySubcomponent.Builder {
    private NavDrawerBaseActivity seedInstance;

    @Override
    public NavDrawerBaseActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            NavDrawerBaseActivity.class.getCanonicalName() + " must be set");
      }
      return new NavDrawerBaseActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NavDrawerBaseActivity seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Same seed-then-build contract as the other subcomponent builders; the seeded activity is not
   * kept by the built subcomponent.
   */
  private final class MapAppBaseActivitySubcomponentBuilder
      extends MapAppBaseActivitySubcomponent.Builder {
    private MapAppBaseActivity seedInstance;

    @Override
    public MapAppBaseActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            MapAppBaseActivity.class.getCanonicalName() + " must be set");
      }
      return new MapAppBaseActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MapAppBaseActivity seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Holds the MainActivity only long enough for build() to check that it is present.
   */
  private final class MainActivitySubcomponentBuilder extends MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public MainActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Throws IllegalStateException from build() when the dispatcher has not seeded an instance.
   */
  private final class SplashScreenActivitySubcomponentBuilder
      extends SplashScreenActivitySubcomponent.Builder {
    private SplashScreenActivity seedInstance;

    @Override
    public SplashScreenActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SplashScreenActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashScreenActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashScreenActivity seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Throws IllegalStateException from build() when the dispatcher has not seeded an instance.
   */
  private final class SelectAccountActivitySubcomponentBuilder
      extends SelectAccountActivitySubcomponent.Builder {
    private SelectAccountActivity seedInstance;

    @Override
    public SelectAccountActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SelectAccountActivity.class.getCanonicalName() + " must be set");
      }
      return new SelectAccountActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SelectAccountActivity seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Throws IllegalStateException from build() when the dispatcher has not seeded an instance.
   */
  private final class CheckoutActivitySubcomponentBuilder
      extends CheckoutActivitySubcomponent.Builder {
    private CheckoutActivity seedInstance;

    @Override
    public CheckoutActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            CheckoutActivity.class.getCanonicalName() + " must be set");
      }
      return new CheckoutActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CheckoutActivity seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Used through the service dispatcher; the same null checks apply as for the activity builders.
   */
  private final class CloudMessageServiceSubcomponentBuilder
      extends CloudMessageServiceSubcomponent.Builder {
    private CloudMessageService seedInstance;

    @Override
    public CloudMessageServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            CloudMessageService.class.getCanonicalName() + " must be set");
      }
      return new CloudMessageServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CloudMessageService seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Used through the androidx fragment dispatcher; build() requires the seeded fragment.
   */
  private final class PrefsFragmentSubcomponentBuilder
      extends PrefsFragmentSubcomponent.Builder {
    private PrefsFragment seedInstance;

    @Override
    public PrefsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(PrefsFragment.class.getCanonicalName() + " must be set");
      }
      return new PrefsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PrefsFragment seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * The seeded fragment is copied into the built subcomponent, which needs it for
   * InfoPaneViewModel.
   */
  private final class InfoPaneFragmentSubcomponentBuilder
      extends InfoPaneFragmentSubcomponent.Builder {
    private InfoPaneFragment seedInstance;

    @Override
    public InfoPaneFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(InfoPaneFragment.class.getCanonicalName() + " must be set");
      }
      return new InfoPaneFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InfoPaneFragment seedInstance) {
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Holds no state; injection draws only on the outer component's shared EmailHelper.
   */
  private final class NavDrawerBaseActivitySubcomponentImpl
      implements NavDrawerBaseActivitySubcomponent {
    private NavDrawerBaseActivitySubcomponentImpl(NavDrawerBaseActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(NavDrawerBaseActivity arg0) {
      injectNavDrawerBaseActivity(arg0);
    }

    private NavDrawerBaseActivity injectNavDrawerBaseActivity(NavDrawerBaseActivity instance) {
      // Uses the memoized provider, so every activity injected here receives the same EmailHelper.
      NavDrawerBaseActivity_MembersInjector.injectEmailHelper(instance, emailHelperProvider.get());
      return instance;
    }
  }

  /**
   * Registered so that the dispatcher finds a factory for MapAppBaseActivity, though its injection
   * sets nothing.
   */
  private final class MapAppBaseActivitySubcomponentImpl
      implements MapAppBaseActivitySubcomponent {
    private MapAppBaseActivitySubcomponentImpl(MapAppBaseActivitySubcomponentBuilder builder) {}

    /**
     * No members to set, so the call leaves the activity unchanged.
     */
    @Override
    public void inject(MapAppBaseActivity arg0) {}
  }

  /**
   * Sets the NavDrawerBaseActivity member first, then MainActivity's own five fields.
   */
  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Passing a MainActivity to the NavDrawerBaseActivity member injector sets the inherited
      // email helper before MainActivity's own members.
      NavDrawerBaseActivity_MembersInjector.injectEmailHelper(instance, emailHelperProvider.get());
      // Each injection builds a new share helper and a new permissions helper, while preferences,
      // email helper and file system reset are shared.
      MainActivity_MembersInjector.injectShareContentHelper(instance, getShareContentHelper());
      MainActivity_MembersInjector.injectSharedPreferences(
          instance, provideSharedPreferencesProvider.get());
      MainActivity_MembersInjector.injectFileSystemReset(instance, getFileSystemReset());
      MainActivity_MembersInjector.injectPermissionsHelper(instance, getPermissionsHelper());
      return instance;
    }
  }

  /**
   * Injects three shared helpers: email, error and file system reset.
   */
  private final class SplashScreenActivitySubcomponentImpl
      implements SplashScreenActivitySubcomponent {
    private SplashScreenActivitySubcomponentImpl(
        SplashScreenActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(SplashScreenActivity arg0) {
      injectSplashScreenActivity(arg0);
    }

    private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
      SplashScreenActivity_MembersInjector.injectEmailHelper(instance, emailHelperProvider.get());
      // The underlying ErrorHelperImpl is the same one that the EmailHelper chain uses.
      SplashScreenActivity_MembersInjector.injectErrorHelper(instance, getErrorHelper());
      SplashScreenActivity_MembersInjector.injectFileSystemReset(instance, getFileSystemReset());
      return instance;
    }
  }

  /**
   * Registered with the activity dispatcher, but it has no fields to fill.
   */
  private final class SelectAccountActivitySubcomponentImpl
      implements SelectAccountActivitySubcomponent {
    private SelectAccountActivitySubcomponentImpl(
        SelectAccountActivitySubcomponentBuilder builder) {}

    /**
     * No members to set, so the call leaves the activity unchanged.
     */
    @Override
    public void inject(SelectAccountActivity arg0) {}
  }

  /**
   * Registered with the activity dispatcher; its inject body sets nothing.
   */
  private final class CheckoutActivitySubcomponentImpl implements CheckoutActivitySubcomponent {
    private CheckoutActivitySubcomponentImpl(CheckoutActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(CheckoutActivity arg0) {}
  }

  /**
   * Sets only the notification manager, which comes from the memoized implementation.
   */
  private final class CloudMessageServiceSubcomponentImpl implements CloudMessageServiceSubcomponent {
    private CloudMessageServiceSubcomponentImpl(
        CloudMessageServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(CloudMessageService arg0) {
      injectCloudMessageService(arg0);
    }

    private CloudMessageService injectCloudMessageService(CloudMessageService instance) {
      CloudMessageService_MembersInjector.injectNotificationManager(
          instance, getNotificationManagerContext());
      return instance;
    }
  }

  /**
   * Injects a new ShareContentHelper and the shared EmailHelper into each preferences fragment.
   */
  private final class PrefsFragmentSubcomponentImpl implements PrefsFragmentSubcomponent {
    private PrefsFragmentSubcomponentImpl(PrefsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(PrefsFragment arg0) {
      injectPrefsFragment(arg0);
    }

    private PrefsFragment injectPrefsFragment(PrefsFragment instance) {
      PrefsFragment_MembersInjector.injectShareContentHelper(instance, getShareContentHelper());
      PrefsFragment_MembersInjector.injectEmailHelper(instance, emailHelperProvider.get());
      return instance;
    }
  }

  /**
   * The only subcomponent that keeps its seeded instance, because InfoPaneViewModel is built from
   * the fragment itself.
   */
  private final class InfoPaneFragmentSubcomponentImpl
      implements InfoPaneFragmentSubcomponent {
    /**
     * The fragment this subcomponent was built for; it is set once, in initialize().
     */
    private InfoPaneFragment seedInstance;

    private InfoPaneFragmentSubcomponentImpl(InfoPaneFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Unscoped: every injection call creates a new view model around the stored fragment.
     */
    private InfoPaneViewModel getInfoPaneViewModel() {
      return new InfoPaneViewModel(seedInstance);
    }

    private void initialize(final InfoPaneFragmentSubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(InfoPaneFragment arg0) {
      injectInfoPaneFragment(arg0);
    }

    /**
     * The view model is set before the permissions helper; both objects are newly built for this
     * injection.
     */
    private InfoPaneFragment injectInfoPaneFragment(InfoPaneFragment instance) {
      InfoPaneFragment_MembersInjector.injectViewModel(instance, getInfoPaneViewModel());
      InfoPaneFragment_MembersInjector.injectPermissionsHelper(instance, getPermissionsHelper());
      return instance;
    }
  }
}
