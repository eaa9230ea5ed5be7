package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.infrastructure.EventBusContext;
import com.norderen.android.mapapp.infrastructure.EventBusImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EventBusContext by passing an EventBusImpl from its provider to
 * AppModule.provideEventBus. get delegates to provideInstance, which asks the provider once per
 * call and hands the result to the proxy method. The proxy throws NullPointerException with the
 * message shown if the module returns null. create only wraps the constructor.
 */
public final class AppModule_ProvideEventBusFactory implements Factory<EventBusContext> {
  private final AppModule module;

  /**
   * Whether callers share one bus depends on this provider's scoping, since nothing is cached
   * here.
   */
  private final Provider<EventBusImpl> eventBusProvider;

  public AppModule_ProvideEventBusFactory(
      AppModule module,
      Provider<EventBusImpl> eventBusProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public EventBusContext get() {
    return provideInstance(module, eventBusProvider);
  }

  public static EventBusContext provideInstance(
      AppModule module,
      Provider<EventBusImpl> eventBusProvider) {
    return proxyProvideEventBus(module, eventBusProvider.get());
  }

  public static AppModule_ProvideEventBusFactory create(
      AppModule module,
      Provider<EventBusImpl> eventBusProvider) {
    return new AppModule_ProvideEventBusFactory(module, eventBusProvider);
  }

  public static EventBusContext proxyProvideEventBus(
      AppModule instance,
      EventBusImpl eventBus) {
    return Preconditions.checkNotNull(
        instance.provideEventBus(eventBus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
