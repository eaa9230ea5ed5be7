/*
 * Supplies a SharedPreferenceContext to the dependency graph through
 * AppModule.provideSharedPreferenceContext. The factory keeps the module and a Provider of
 * SharedPreferenceImpl. get forwards to provideInstance, which resolves one SharedPreferenceImpl
 * and hands it to proxyProvideSharedPreferenceContext. That method makes the module call and the
 * null check.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.SharedPreferenceContext;
import com.norderen.android.mapapp.infrastructure.SharedPreferenceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSharedPreferenceContextFactory implements Factory<SharedPreferenceContext> {
  private final AppModule module;

  private final Provider<SharedPreferenceImpl> sharedPreferenceProvider;

  public AppModule_ProvideSharedPreferenceContextFactory(AppModule module,
      Provider<SharedPreferenceImpl> sharedPreferenceProvider) {
    this.module = module;
    this.sharedPreferenceProvider = sharedPreferenceProvider;
  }

  @Override
  public SharedPreferenceContext get() {
    return provideInstance(module, sharedPreferenceProvider);
  }

  public static SharedPreferenceContext provideInstance(AppModule module,
      Provider<SharedPreferenceImpl> sharedPreferenceProvider) {
    return proxyProvideSharedPreferenceContext(module, sharedPreferenceProvider.get());
  }

  /**
   * Preferred way to build the factory; it only stores its arguments, so nothing is resolved until
   * get is called.
   */
  public static AppModule_ProvideSharedPreferenceContextFactory create(AppModule module,
      Provider<SharedPreferenceImpl> sharedPreferenceProvider) {
    return new AppModule_ProvideSharedPreferenceContextFactory(module, sharedPreferenceProvider);
  }

  public static SharedPreferenceContext proxyProvideSharedPreferenceContext(AppModule instance,
      SharedPreferenceImpl sharedPreference) {
    // A null from the module throws a NullPointerException rather than being returned.
    return Preconditions.checkNotNull(instance.provideSharedPreferenceContext(sharedPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
