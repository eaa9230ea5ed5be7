/*
 * Lets Dagger obtain the MapAppApi through NetModule.provideMapAppApi. It holds the module and one
 * provider per argument. On get it resolves the Context, AuthenticationImpl and EventBusContext in
 * that order and hands them to the module. The static create builds a factory, and the static
 * provideMapAppApi calls the module method with values already in hand.
 */
package com.norderen.android.mapapp.di;

import android.content.Context;

import com.norderen.android.mapapp.infrastructure.EventBusContext;
import com.norderen.android.mapapp.purchase.AuthenticationImpl;
import com.norderen.android.mapapp.service.ApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvideMapAppApiFactory implements Factory<ApiManager.MapAppApi> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationImpl> authenticationProvider;

  private final Provider<EventBusContext> eventBusContextProvider;

  private NetModule_ProvideMapAppApiFactory(NetModule module, Provider<Context> contextProvider,
      Provider<AuthenticationImpl> authenticationProvider,
      Provider<EventBusContext> eventBusContextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticationProvider = authenticationProvider;
    this.eventBusContextProvider = eventBusContextProvider;
  }

  @Override
  public ApiManager.MapAppApi get() {
    // Each get call resolves all three providers and rebuilds the API through the module. The
    // factory itself stores no result.
    return provideMapAppApi(module, contextProvider.get(), authenticationProvider.get(), eventBusContextProvider.get());
  }

  public static NetModule_ProvideMapAppApiFactory create(NetModule module,
      Provider<Context> contextProvider, Provider<AuthenticationImpl> authenticationProvider,
      Provider<EventBusContext> eventBusContextProvider) {
    return new NetModule_ProvideMapAppApiFactory(module, contextProvider, authenticationProvider, eventBusContextProvider);
  }

  public static ApiManager.MapAppApi provideMapAppApi(NetModule instance, Context context,
      AuthenticationImpl authentication, EventBusContext eventBusContext) {
    // A null from the module method, such as the one returned when building the client throws,
    // becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideMapAppApi(context, authentication, eventBusContext));
  }
}
