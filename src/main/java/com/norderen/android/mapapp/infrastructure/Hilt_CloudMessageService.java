/*
 * Injects CloudMessageService's fields from a service component built on first use: onCreate calls
 * inject, which fetches the component through componentManager, casts it to the service's injector
 * and passes the service in.
 */
package com.norderen.android.mapapp.infrastructure;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of CloudMessageService, in the shape Hilt generates: the fields are injected in
 * onCreate, before any message reaches the service.
 */
abstract class Hilt_CloudMessageService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a thread that reads it outside the lock sees a fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_CloudMessageService() {
    super();
  }

  @Override
  public void onCreate() {
    // Fields are set before FirebaseMessagingService's own onCreate runs.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked: the lock is taken only while no manager exists, and the second check keeps
    // two racing callers from creating two.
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
    // A second call, for example from a subclass, does nothing.
    if (!injected) {
      injected = true;
      ((CloudMessageService_GeneratedInjector) this.generatedComponent()).injectCloudMessageService(UnsafeCasts.<CloudMessageService>unsafeCast(this));
    }
  }
}
