/*
 * Gives PrefsActivity a Hilt activity component below ToolbarBaseActivity: the constructor
 * registers a listener that runs inject once the activity has its context, onCreate then takes the
 * SavedStateHandleHolder from the component manager, and onDestroy clears it. The component
 * manager is made once, on first request, and both inject and initSavedStateHandleHolder go
 * through it. The default ViewModel factory is routed through Hilt's activity factory.
 */
package com.norderen.android.mapapp.preferences;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.norderen.android.mapapp.views.ToolbarBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PrefsActivity, in the shape Hilt generates: it owns the activity component and
 * injects the activity's fields before onCreate.
 */
abstract class Hilt_PrefsActivity extends ToolbarBaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null until onCreate has reached initSavedStateHandleHolder; onDestroy checks for that.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_PrefsActivity() {
    super();
    // Registered in the constructor so the listener is in place before the context becomes
    // available.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * The holder outlives configuration changes; it gets fresh creation extras only when it has
   * neither a handle nor extras yet.
   */
  private void initSavedStateHandleHolder() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // ComponentActivity.onCreate dispatches the context-available listeners, so the fields are
    // already injected when the holder is fetched.
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked creation: the volatile field spares the lock once set, and the inner check
    // stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes repeat calls do nothing.
    if (!injected) {
      injected = true;
      ((PrefsActivity_GeneratedInjector) this.generatedComponent()).injectPrefsActivity(UnsafeCasts.<PrefsActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
