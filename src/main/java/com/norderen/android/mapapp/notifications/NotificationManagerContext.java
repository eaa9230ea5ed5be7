/*
 * Lets callers show a titled cloud message without knowing how.
 */
package com.norderen.android.mapapp.notifications;

public interface NotificationManagerContext {
    void showCloudMessage(String title, String body);
}
