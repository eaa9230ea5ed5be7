/*
 * Fills the injectable fields of a MainActivity from five providers. create stores the providers,
 * and each injectMembers call asks every provider for a value and assigns it. The email helper is
 * set through NavDrawerBaseActivity_MembersInjector because that field is declared on the base
 * class. The other four go through this class's own static setters. Because get() is called again
 * on every injection, whether two activities share an instance depends on how each provider is
 * bound.
 */
package com.norderen.android.mapapp;

import android.content.SharedPreferences;

import com.norderen.android.mapapp.infrastructure.EmailHelper;
import com.norderen.android.mapapp.infrastructure.PermissionsHelper;
import com.norderen.android.mapapp.infrastructure.ShareContentHelper;
import com.norderen.android.mapapp.service.FileSystemReset;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<EmailHelper> emailHelperProvider;

  private final Provider<ShareContentHelper> shareContentHelperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<FileSystemReset> fileSystemResetProvider;

  private final Provider<PermissionsHelper> permissionsHelperProvider;

  // Private, so instances come only from create, which passes the providers through in the same
  // order.
  private MainActivity_MembersInjector(Provider<EmailHelper> emailHelperProvider,
      Provider<ShareContentHelper> shareContentHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FileSystemReset> fileSystemResetProvider,
      Provider<PermissionsHelper> permissionsHelperProvider) {
    this.emailHelperProvider = emailHelperProvider;
    this.shareContentHelperProvider = shareContentHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileSystemResetProvider = fileSystemResetProvider;
    this.permissionsHelperProvider = permissionsHelperProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base-class field is set first, then the MainActivity fields. Each setter writes one
    // field and none reads another, so the order carries no dependency.
    NavDrawerBaseActivity_MembersInjector.injectEmailHelper(instance, emailHelperProvider.get());
    injectShareContentHelper(instance, shareContentHelperProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileSystemReset(instance, fileSystemResetProvider.get());
    injectPermissionsHelper(instance, permissionsHelperProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<EmailHelper> emailHelperProvider,
      Provider<ShareContentHelper> shareContentHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FileSystemReset> fileSystemResetProvider,
      Provider<PermissionsHelper> permissionsHelperProvider) {
    return new MainActivity_MembersInjector(emailHelperProvider, shareContentHelperProvider, sharedPreferencesProvider, fileSystemResetProvider, permissionsHelperProvider);
  }

  // The static setters assign the field directly, so the MainActivity fields must be visible to
  // this package. They can be called with an instance and value without building an injector.
  public static void injectShareContentHelper(MainActivity instance,
      ShareContentHelper shareContentHelper) {
    instance.shareContentHelper = shareContentHelper;
  }

  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileSystemReset(MainActivity instance,
      FileSystemReset fileSystemReset) {
    instance.fileSystemReset = fileSystemReset;
  }

  public static void injectPermissionsHelper(MainActivity instance,
      PermissionsHelper permissionsHelper) {
    instance.permissionsHelper = permissionsHelper;
  }
}
