/*
 * Fills CloudMessageService's injected field. create captures a NotificationManagerContext
 * provider, and injectMembers asks that provider for an instance and hands it to the static
 * injectNotificationManager, which writes the public field directly.
 */
package com.norderen.android.mapapp.infrastructure;

import com.norderen.android.mapapp.notifications.NotificationManagerContext;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CloudMessageService_MembersInjector implements MembersInjector<CloudMessageService> {
  private final Provider<NotificationManagerContext> notificationManagerProvider;

  private CloudMessageService_MembersInjector(
      Provider<NotificationManagerContext> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(CloudMessageService instance) {
    // The provider is resolved on each call, so every injection gets whatever instance the
    // provider yields at that moment.
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static MembersInjector<CloudMessageService> create(
      Provider<NotificationManagerContext> notificationManagerProvider) {
    return new CloudMessageService_MembersInjector(notificationManagerProvider);
  }

  public static void injectNotificationManager(CloudMessageService instance,
      NotificationManagerContext notificationManager) {
    // This is a direct field write, which is why the field in CloudMessageService must stay
    // non-private.
    instance.notificationManager = notificationManager;
  }
}
