package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.AlertDialogContext;
import com.norderen.android.mapapp.infrastructure.AlertDialogContextImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AlertDialogContext by passing an AlertDialogContextImpl from its provider to
 * AppModule.provideAlertDialog. get delegates to provideInstance, which asks the provider once per
 * call and hands the result to the proxy method. The proxy turns a null return into a
 * NullPointerException carrying the message shown. create only wraps the constructor.
 */
public final class AppModule_ProvideAlertDialogFactory implements Factory<AlertDialogContext> {
  private final AppModule module;

  /**
   * This class caches nothing, so whether repeated get calls share one object depends on this
   * provider's scoping.
   */
  private final Provider<AlertDialogContextImpl> alertDialogContextProvider;

  public AppModule_ProvideAlertDialogFactory(
      AppModule module,
      Provider<AlertDialogContextImpl> alertDialogContextProvider) {
    this.module = module;
    this.alertDialogContextProvider = alertDialogContextProvider;
  }

  @Override
  public AlertDialogContext get() {
    return provideInstance(module, alertDialogContextProvider);
  }

  public static AlertDialogContext provideInstance(
      AppModule module,
      Provider<AlertDialogContextImpl> alertDialogContextProvider) {
    return proxyProvideAlertDialog(module, alertDialogContextProvider.get());
  }

  public static AppModule_ProvideAlertDialogFactory create(
      AppModule module,
      Provider<AlertDialogContextImpl> alertDialogContextProvider) {
    return new AppModule_ProvideAlertDialogFactory(module, alertDialogContextProvider);
  }

  public static AlertDialogContext proxyProvideAlertDialog(
      AppModule instance,
      AlertDialogContextImpl alertDialogContext) {
    return Preconditions.checkNotNull(
        instance.provideAlertDialog(alertDialogContext),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
