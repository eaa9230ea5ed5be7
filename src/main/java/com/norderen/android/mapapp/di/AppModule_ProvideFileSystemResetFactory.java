package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.service.FileSystemReset;
import com.norderen.android.mapapp.service.FileSystemResetImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FileSystemReset by passing a FileSystemResetImpl from its provider to
 * AppModule.provideFileSystemReset. get delegates to provideInstance, which asks the provider once
 * per call and gives the result to the proxy method. The proxy rejects a null return with a
 * NullPointerException carrying the message shown. create only wraps the constructor.
 */
public final class AppModule_ProvideFileSystemResetFactory implements Factory<FileSystemReset> {
  private final AppModule module;

  /**
   * This class keeps no instance, so whether repeated get calls return the same object rests on
   * this provider's scoping.
   */
  private final Provider<FileSystemResetImpl> fileSystemResetProvider;

  public AppModule_ProvideFileSystemResetFactory(
      AppModule module,
      Provider<FileSystemResetImpl> fileSystemResetProvider) {
    this.module = module;
    this.fileSystemResetProvider = fileSystemResetProvider;
  }

  @Override
  public FileSystemReset get() {
    return provideInstance(module, fileSystemResetProvider);
  }

  public static FileSystemReset provideInstance(
      AppModule module,
      Provider<FileSystemResetImpl> fileSystemResetProvider) {
    return proxyProvideFileSystemReset(module, fileSystemResetProvider.get());
  }

  public static AppModule_ProvideFileSystemResetFactory create(
      AppModule module,
      Provider<FileSystemResetImpl> fileSystemResetProvider) {
    return new AppModule_ProvideFileSystemResetFactory(module, fileSystemResetProvider);
  }

  public static FileSystemReset proxyProvideFileSystemReset(
      AppModule instance,
      FileSystemResetImpl fileSystemReset) {
    return Preconditions.checkNotNull(
        instance.provideFileSystemReset(fileSystemReset),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
