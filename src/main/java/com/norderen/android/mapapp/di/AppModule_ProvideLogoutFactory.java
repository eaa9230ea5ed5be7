package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.LogOut;
import com.norderen.android.mapapp.infrastructure.LogOutImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LogOut by passing a LogOutImpl from its provider to AppModule.provideLogout. get
 * delegates to provideInstance, which fetches from the provider on each call. The proxy method
 * throws NullPointerException with the message shown if the module returns null. create only wraps
 * the constructor.
 */
public final class AppModule_ProvideLogoutFactory implements Factory<LogOut> {
  private final AppModule module;

  /**
   * Nothing is cached here; sharing across calls depends on this provider's scoping.
   */
  private final Provider<LogOutImpl> logOutProvider;

  public AppModule_ProvideLogoutFactory(AppModule module, Provider<LogOutImpl> logOutProvider) {
    this.module = module;
    this.logOutProvider = logOutProvider;
  }

  @Override
  public LogOut get() {
    return provideInstance(module, logOutProvider);
  }

  public static LogOut provideInstance(AppModule module, Provider<LogOutImpl> logOutProvider) {
    return proxyProvideLogout(module, logOutProvider.get());
  }

  public static AppModule_ProvideLogoutFactory create(
      AppModule module,
      Provider<LogOutImpl> logOutProvider) {
    return new AppModule_ProvideLogoutFactory(module, logOutProvider);
  }

  public static LogOut proxyProvideLogout(AppModule instance, LogOutImpl logOut) {
    return Preconditions.checkNotNull(
        instance.provideLogout(logOut),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
