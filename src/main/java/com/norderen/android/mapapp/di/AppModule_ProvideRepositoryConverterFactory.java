/*
 * Supplies a Version3RepositoryConverter by handing a Version3RepositoryConverterImpl to
 * AppModule.provideRepositoryConverter. The module and a Provider for the implementation are fixed
 * at construction, normally through create. Each get call goes through provideInstance, which
 * resolves the implementation. It then goes through proxyProvideRepositoryConverter, which calls
 * the module.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.legacy.Version3RepositoryConverter;
import com.norderen.android.mapapp.legacy.Version3RepositoryConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRepositoryConverterFactory implements Factory<Version3RepositoryConverter> {
  private final AppModule module;

  private final Provider<Version3RepositoryConverterImpl> repositoryConverterProvider;

  public AppModule_ProvideRepositoryConverterFactory(AppModule module,
      Provider<Version3RepositoryConverterImpl> repositoryConverterProvider) {
    this.module = module;
    this.repositoryConverterProvider = repositoryConverterProvider;
  }

  @Override
  public Version3RepositoryConverter get() {
    return provideInstance(module, repositoryConverterProvider);
  }

  public static Version3RepositoryConverter provideInstance(AppModule module,
      Provider<Version3RepositoryConverterImpl> repositoryConverterProvider) {
    return proxyProvideRepositoryConverter(module, repositoryConverterProvider.get());
  }

  public static AppModule_ProvideRepositoryConverterFactory create(AppModule module,
      Provider<Version3RepositoryConverterImpl> repositoryConverterProvider) {
    return new AppModule_ProvideRepositoryConverterFactory(module, repositoryConverterProvider);
  }

  /**
   * Usable directly when an implementation is already at hand; a null result from the module fails
   * with a NullPointerException carrying the message below instead of being returned.
   */
  public static Version3RepositoryConverter proxyProvideRepositoryConverter(AppModule instance,
      Version3RepositoryConverterImpl repositoryConverter) {
    return Preconditions.checkNotNull(instance.provideRepositoryConverter(repositoryConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
