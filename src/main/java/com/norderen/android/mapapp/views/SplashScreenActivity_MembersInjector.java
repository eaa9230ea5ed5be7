/*
 * Assigns the three injected fields of SplashScreenActivity from providers. create stores the
 * providers, and injectMembers asks each one for an instance and writes it through the matching
 * static method, in the order e-mail helper, error helper, file-system reset. The static methods
 * can also set a single field directly; this works because the fields are package-private and this
 * class is in the same package.
 */
package com.norderen.android.mapapp.views;

import com.norderen.android.mapapp.infrastructure.EmailHelper;
import com.norderen.android.mapapp.infrastructure.ErrorHelper;
import com.norderen.android.mapapp.service.FileSystemReset;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "KotlinInternal",
        "KotlinInternalInJava"
})
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  // Each provider is asked once per injectMembers call, so whether instances are shared across
  // calls depends on how each one is bound.
  private final Provider<EmailHelper> emailHelperProvider;

  private final Provider<ErrorHelper> errorHelperProvider;

  private final Provider<FileSystemReset> fileSystemResetProvider;

  // The constructor is private, so instances come only from create.
  private SplashScreenActivity_MembersInjector(Provider<EmailHelper> emailHelperProvider,
      Provider<ErrorHelper> errorHelperProvider, Provider<FileSystemReset> fileSystemResetProvider) {
    this.emailHelperProvider = emailHelperProvider;
    this.errorHelperProvider = errorHelperProvider;
    this.fileSystemResetProvider = fileSystemResetProvider;
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    injectEmailHelper(instance, emailHelperProvider.get());
    injectErrorHelper(instance, errorHelperProvider.get());
    injectFileSystemReset(instance, fileSystemResetProvider.get());
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<EmailHelper> emailHelperProvider, Provider<ErrorHelper> errorHelperProvider,
      Provider<FileSystemReset> fileSystemResetProvider) {
    return new SplashScreenActivity_MembersInjector(emailHelperProvider, errorHelperProvider, fileSystemResetProvider);
  }

  // The annotation names the target field by its fully qualified name.
  @InjectedFieldSignature("com.norderen.android.mapapp.views.SplashScreenActivity.emailHelper")
  public static void injectEmailHelper(SplashScreenActivity instance, EmailHelper emailHelper) {
    instance.emailHelper = emailHelper;
  }

  @InjectedFieldSignature("com.norderen.android.mapapp.views.SplashScreenActivity.errorHelper")
  public static void injectErrorHelper(SplashScreenActivity instance, ErrorHelper errorHelper) {
    instance.errorHelper = errorHelper;
  }

  @InjectedFieldSignature("com.norderen.android.mapapp.views.SplashScreenActivity.fileSystemReset")
  public static void injectFileSystemReset(SplashScreenActivity instance,
      FileSystemReset fileSystemReset) {
    instance.fileSystemReset = fileSystemReset;
  }
}
