/*
 * Declares the Dagger component tree for the app. SingletonC is the root and carries the app and
 * network modules. ActivityRetainedC and ServiceC hang under the root. ActivityC and ViewModelC
 * hang under ActivityRetainedC, FragmentC and ViewC under ActivityC, and ViewWithFragmentC under
 * FragmentC. Each builder module links a child to the component that installs it and binds the
 * child's Builder to the framework builder interface the component managers ask for. The injector
 * interfaces a component implements decide which activities, fragments or services can be injected
 * at that level.
 */
package com.norderen.android.mapapp;

import com.norderen.android.mapapp.di.AppModule;
import com.norderen.android.mapapp.di.NetModule;
import com.norderen.android.mapapp.infopane.InfoPaneFragment_GeneratedInjector;
import com.norderen.android.mapapp.infrastructure.CloudMessageService_GeneratedInjector;
import com.norderen.android.mapapp.preferences.PrefsActivity_GeneratedInjector;
import com.norderen.android.mapapp.preferences.PrefsFragment_GeneratedInjector;
import com.norderen.android.mapapp.views.SplashScreenActivity_GeneratedInjector;
import com.norderen.android.mapapp.wizard.SelectAccountActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class MapAppApplication_HiltComponents {
  /**
   * Private and empty, so the class only groups the nested types and is never instantiated.
   */
  private MapAppApplication_HiltComponents() {
  }

  /**
   * Lists ActivityRetainedC as a subcomponent, which makes it a child of whichever component
   * installs this module. Here that is SingletonC.
   */
  @dagger.Module(
      subcomponents = MapAppApplication_HiltComponents.ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(MapAppApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes ActivityC a child of the retained component.
   */
  @dagger.Module(
      subcomponents = MapAppApplication_HiltComponents.ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(MapAppApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services are built from the root component.
   */
  @dagger.Module(
      subcomponents = MapAppApplication_HiltComponents.ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(MapAppApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so view models share the retained scope, not a single activity
   * instance.
   */
  @dagger.Module(
      subcomponents = MapAppApplication_HiltComponents.ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(MapAppApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is a child of its activity's component.
   */
  @dagger.Module(
      subcomponents = MapAppApplication_HiltComponents.FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(MapAppApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC for views attached to an activity without a fragment.
   */
  @dagger.Module(
      subcomponents = MapAppApplication_HiltComponents.ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(MapAppApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views inside fragments can reach fragment-level bindings.
   */
  @dagger.Module(
      subcomponents = MapAppApplication_HiltComponents.ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(MapAppApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Root component. Only two of the builder modules are installed here; the rest are installed
   * further down the tree.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MapAppApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MapAppApplication_HiltComponents.ServiceCBuilderModule.class,
          NetModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MapAppApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Scoped with ActivityRetainedScoped, so its bindings survive activity recreation such as
   * configuration changes. The entry points expose the activity builder and the retained lifecycle
   * to the component managers.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          MapAppApplication_HiltComponents.ActivityCBuilderModule.class,
          MapAppApplication_HiltComponents.ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Extends the framework builder type, which is what the @Binds method above maps to this
    // Builder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Has no scope annotation. Implementing the five activity injector interfaces lets it inject
   * MainActivity, NavDrawerBaseActivity, PrefsActivity, SplashScreenActivity and
   * SelectAccountActivity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MapAppApplication_HiltComponents.FragmentCBuilderModule.class,
          MapAppApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      NavDrawerBaseActivity_GeneratedInjector,
      PrefsActivity_GeneratedInjector,
      SplashScreenActivity_GeneratedInjector,
      SelectAccountActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Its single module supplies the view model factories that HiltViewModelFactory reaches through
   * its entry point.
   */
  @Subcomponent(
      modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Injects InfoPaneFragment and PrefsFragment, and exposes the builder for views that live inside
   * fragments.
   */
  @Subcomponent(
      modules = MapAppApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements InfoPaneFragment_GeneratedInjector,
      PrefsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installs no modules and implements no injectors, so it only exposes what its ancestors
   * provide.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Like ViewC, it adds no bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Implements only the CloudMessageService injector, so that service is the only one this
   * component can inject.
   */
  @Subcomponent
  public abstract static class ServiceC implements CloudMessageService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
