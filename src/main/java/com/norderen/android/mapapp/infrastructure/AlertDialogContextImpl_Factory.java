/*
 * Dagger factory for AlertDialogContextImpl: create wraps a ViewContext provider, and each get()
 * asks that provider for a ViewContext and builds the object through newInstance.
 */
package com.norderen.android.mapapp.infrastructure;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlertDialogContextImpl_Factory implements Factory<AlertDialogContextImpl> {
  private final Provider<ViewContext> viewContextProvider;

  private AlertDialogContextImpl_Factory(Provider<ViewContext> viewContextProvider) {
    this.viewContextProvider = viewContextProvider;
  }

  @Override
  public AlertDialogContextImpl get() {
    // No caching here, so each call builds a new instance.
    return newInstance(viewContextProvider.get());
  }

  public static AlertDialogContextImpl_Factory create(Provider<ViewContext> viewContextProvider) {
    return new AlertDialogContextImpl_Factory(viewContextProvider);
  }

  public static AlertDialogContextImpl newInstance(ViewContext viewContext) {
    return new AlertDialogContextImpl(viewContext);
  }
}
