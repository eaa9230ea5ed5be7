/*
 * Supplies a NotificationManagerContext to the dependency graph by delegating to
 * AppModule.provideNotificationManager. A factory is built with create from the module and a
 * Provider of NotificationManagerImpl. Each get call asks that provider for an implementation and
 * passes it through provideInstance to proxyProvideNotificationManager. That method hands it to
 * the module and returns the module's result.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.notifications.NotificationManagerContext;
import com.norderen.android.mapapp.notifications.NotificationManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerContext> {
  private final AppModule module;

  private final Provider<NotificationManagerImpl> notificationManagerProvider;

  public AppModule_ProvideNotificationManagerFactory(AppModule module,
      Provider<NotificationManagerImpl> notificationManagerProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public NotificationManagerContext get() {
    return provideInstance(module, notificationManagerProvider);
  }

  public static NotificationManagerContext provideInstance(AppModule module,
      Provider<NotificationManagerImpl> notificationManagerProvider) {
    return proxyProvideNotificationManager(module, notificationManagerProvider.get());
  }

  public static AppModule_ProvideNotificationManagerFactory create(AppModule module,
      Provider<NotificationManagerImpl> notificationManagerProvider) {
    return new AppModule_ProvideNotificationManagerFactory(module, notificationManagerProvider);
  }

  public static NotificationManagerContext proxyProvideNotificationManager(AppModule instance,
      NotificationManagerImpl notificationManager) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive a null context.
    return Preconditions.checkNotNull(instance.provideNotificationManager(notificationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
