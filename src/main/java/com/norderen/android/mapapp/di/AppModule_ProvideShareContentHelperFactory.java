/*
 * Supplies a ShareContentHelper to the dependency graph via AppModule.provideShareContentHelper.
 * Each get call takes a ShareContentHelperImpl from the stored provider and passes it to the
 * module. It returns the module's result after a null check.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.ShareContentHelper;
import com.norderen.android.mapapp.infrastructure.ShareContentHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideShareContentHelperFactory implements Factory<ShareContentHelper> {
  private final AppModule module;

  /**
   * Source of the ShareContentHelperImpl given to the module; it is read only inside
   * provideInstance, once per get call.
   */
  private final Provider<ShareContentHelperImpl> backupProvider;

  public AppModule_ProvideShareContentHelperFactory(AppModule module,
      Provider<ShareContentHelperImpl> backupProvider) {
    this.module = module;
    this.backupProvider = backupProvider;
  }

  @Override
  public ShareContentHelper get() {
    return provideInstance(module, backupProvider);
  }

  public static ShareContentHelper provideInstance(AppModule module,
      Provider<ShareContentHelperImpl> backupProvider) {
    return proxyProvideShareContentHelper(module, backupProvider.get());
  }

  public static AppModule_ProvideShareContentHelperFactory create(AppModule module,
      Provider<ShareContentHelperImpl> backupProvider) {
    return new AppModule_ProvideShareContentHelperFactory(module, backupProvider);
  }

  public static ShareContentHelper proxyProvideShareContentHelper(AppModule instance,
      ShareContentHelperImpl backup) {
    // A null from the module is rejected here with a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideShareContentHelper(backup), "Cannot return null from a non-@Nullable @Provides method");
  }
}
