/*
 * Supplies a StringProvider to the dependency graph through AppModule.provideStringProvider. A
 * call to get resolves a StringProviderImpl from the stored provider and passes it to the module
 * via proxyProvideStringProvider. It returns the module's result, failing with a
 * NullPointerException if that result is null.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.StringProvider;
import com.norderen.android.mapapp.infrastructure.StringProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStringProviderFactory implements Factory<StringProvider> {
  private final AppModule module;

  /**
   * Provider of the implementation, not a StringProvider itself; it is asked for an instance on
   * each get call.
   */
  private final Provider<StringProviderImpl> stringProvider;

  public AppModule_ProvideStringProviderFactory(AppModule module,
      Provider<StringProviderImpl> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  @Override
  public StringProvider get() {
    return provideInstance(module, stringProvider);
  }

  public static StringProvider provideInstance(AppModule module,
      Provider<StringProviderImpl> stringProvider) {
    return proxyProvideStringProvider(module, stringProvider.get());
  }

  public static AppModule_ProvideStringProviderFactory create(AppModule module,
      Provider<StringProviderImpl> stringProvider) {
    return new AppModule_ProvideStringProviderFactory(module, stringProvider);
  }

  public static StringProvider proxyProvideStringProvider(AppModule instance,
      StringProviderImpl stringProvider) {
    return Preconditions.checkNotNull(instance.provideStringProvider(stringProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
