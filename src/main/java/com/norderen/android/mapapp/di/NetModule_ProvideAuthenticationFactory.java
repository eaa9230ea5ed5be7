/*
 * Adapts NetModule.provideAuthentication to Dagger's Factory interface. get pulls an
 * AuthenticationImpl from the held provider, passes it through the module method and returns the
 * result. If that result is null, checkNotNullFromProvides rejects it with a NullPointerException.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.purchase.AuthenticationImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideAuthenticationFactory implements Factory<AuthenticationImpl> {
  private final NetModule module;

  private final Provider<AuthenticationImpl> authenticationProvider;

  private NetModule_ProvideAuthenticationFactory(NetModule module,
      Provider<AuthenticationImpl> authenticationProvider) {
    this.module = module;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public AuthenticationImpl get() {
    // The factory keeps no instance of its own, so every get call asks the provider again and
    // calls the module method again.
    return provideAuthentication(module, authenticationProvider.get());
  }

  public static NetModule_ProvideAuthenticationFactory create(NetModule module,
      Provider<AuthenticationImpl> authenticationProvider) {
    return new NetModule_ProvideAuthenticationFactory(module, authenticationProvider);
  }

  public static AuthenticationImpl provideAuthentication(NetModule instance,
      AuthenticationImpl authentication) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthentication(authentication));
  }
}
