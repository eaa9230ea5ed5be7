/*
 * Supplies a PermissionsHelper to the dependency graph through AppModule.providePermissionsHelper.
 * The static create method builds the factory from a module and a Provider of
 * PermissionsHelperImpl. get then calls provideInstance, which draws one implementation from that
 * provider and passes it to proxyProvidePermissionsHelper.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.PermissionsHelper;
import com.norderen.android.mapapp.infrastructure.PermissionsHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePermissionsHelperFactory implements Factory<PermissionsHelper> {
  private final AppModule module;

  private final Provider<PermissionsHelperImpl> permissionsHelperProvider;

  public AppModule_ProvidePermissionsHelperFactory(AppModule module,
      Provider<PermissionsHelperImpl> permissionsHelperProvider) {
    this.module = module;
    this.permissionsHelperProvider = permissionsHelperProvider;
  }

  @Override
  public PermissionsHelper get() {
    return provideInstance(module, permissionsHelperProvider);
  }

  public static PermissionsHelper provideInstance(AppModule module,
      Provider<PermissionsHelperImpl> permissionsHelperProvider) {
    // The provider is queried on every call, so whether callers share one helper depends on how
    // that provider is scoped.
    return proxyProvidePermissionsHelper(module, permissionsHelperProvider.get());
  }

  public static AppModule_ProvidePermissionsHelperFactory create(AppModule module,
      Provider<PermissionsHelperImpl> permissionsHelperProvider) {
    return new AppModule_ProvidePermissionsHelperFactory(module, permissionsHelperProvider);
  }

  public static PermissionsHelper proxyProvidePermissionsHelper(AppModule instance,
      PermissionsHelperImpl permissionsHelper) {
    // A null from the module is rejected here with a NullPointerException rather than returned.
    return Preconditions.checkNotNull(instance.providePermissionsHelper(permissionsHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
