package com.norderen.android.mapapp.di;

import android.content.Context;

import com.norderen.android.mapapp.MapAppApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a Context by passing the MapAppApplication from its provider to
 * AppModule.provideContext. get delegates to provideInstance, which fetches the application on
 * each call and hands it to the proxy method. The proxy throws NullPointerException with the
 * message shown if the module returns null. create only wraps the constructor.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  /**
   * Nothing is cached here, so each get reads this provider again.
   */
  private final Provider<MapAppApplication> mapAppApplicationProvider;

  public AppModule_ProvideContextFactory(
      AppModule module,
      Provider<MapAppApplication> mapAppApplicationProvider) {
    this.module = module;
    this.mapAppApplicationProvider = mapAppApplicationProvider;
  }

  @Override
  public Context get() {
    return provideInstance(module, mapAppApplicationProvider);
  }

  public static Context provideInstance(
      AppModule module,
      Provider<MapAppApplication> mapAppApplicationProvider) {
    return proxyProvideContext(module, mapAppApplicationProvider.get());
  }

  public static AppModule_ProvideContextFactory create(
      AppModule module,
      Provider<MapAppApplication> mapAppApplicationProvider) {
    return new AppModule_ProvideContextFactory(module, mapAppApplicationProvider);
  }

  public static Context proxyProvideContext(
      AppModule instance,
      MapAppApplication mapAppApplication) {
    return Preconditions.checkNotNull(
        instance.provideContext(mapAppApplication),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
