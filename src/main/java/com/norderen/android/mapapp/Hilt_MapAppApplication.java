package com.norderen.android.mapapp;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of MapAppApplication, in the shape Hilt generates: it holds the singleton component,
 * built on first use from the component Dagger generates for MapAppApplication_HiltComponents.
 */
abstract class Hilt_MapAppApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMapAppApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MapAppApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Injects before super.onCreate, so the fields are set when MapAppApplication.onCreate goes on.
   */
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag keeps injection to a single run even if this is called again.
    if (!injected) {
      injected = true;
      ((MapAppApplication_GeneratedInjector) generatedComponent()).injectMapAppApplication(UnsafeCasts.<MapAppApplication>unsafeCast(this));
    }
  }
}
