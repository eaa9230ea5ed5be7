package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.ErrorHelper;
import com.norderen.android.mapapp.infrastructure.ErrorHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ErrorHelper by passing an ErrorHelperImpl from its provider to
 * AppModule.provideErrorHelper. get delegates to provideInstance, which asks the provider once per
 * call and gives the result to the proxy method. The proxy rejects a null return with a
 * NullPointerException carrying the message shown. create only wraps the constructor.
 */
public final class AppModule_ProvideErrorHelperFactory implements Factory<ErrorHelper> {
  private final AppModule module;

  /**
   * Any reuse of one helper across calls comes from this provider's scoping; this class stores no
   * instance.
   */
  private final Provider<ErrorHelperImpl> errorHelperProvider;

  public AppModule_ProvideErrorHelperFactory(
      AppModule module,
      Provider<ErrorHelperImpl> errorHelperProvider) {
    this.module = module;
    this.errorHelperProvider = errorHelperProvider;
  }

  @Override
  public ErrorHelper get() {
    return provideInstance(module, errorHelperProvider);
  }

  public static ErrorHelper provideInstance(
      AppModule module,
      Provider<ErrorHelperImpl> errorHelperProvider) {
    return proxyProvideErrorHelper(module, errorHelperProvider.get());
  }

  public static AppModule_ProvideErrorHelperFactory create(
      AppModule module,
      Provider<ErrorHelperImpl> errorHelperProvider) {
    return new AppModule_ProvideErrorHelperFactory(module, errorHelperProvider);
  }

  public static ErrorHelper proxyProvideErrorHelper(
      AppModule instance,
      ErrorHelperImpl errorHelper) {
    return Preconditions.checkNotNull(
        instance.provideErrorHelper(errorHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
