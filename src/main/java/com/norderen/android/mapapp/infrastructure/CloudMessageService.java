/*
 * Firebase messaging service that turns incoming notification payloads into local notifications
 * through the injected NotificationManagerContext, and logs refreshed registration tokens.
 */
package com.norderen.android.mapapp.infrastructure;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.norderen.android.mapapp.notifications.NotificationManagerContext;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * Service Responsible for Cloud Messages.
 */
@AndroidEntryPoint
public class CloudMessageService extends Hilt_CloudMessageService {

    private static final String TAG = "CloudMessageService";

    /**
     * Public because CloudMessageService_MembersInjector assigns it directly rather than through a
     * setter.
     */
    @Inject
    public NotificationManagerContext notificationManager;

    public CloudMessageService() {
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Messages without a notification block, such as data-only messages, are dropped here.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        notificationManager.showCloudMessage(notification.getTitle(), notification.getBody());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is only logged; this method neither stores it nor sends it anywhere.
        Log.d(TAG, "Refreshed token: " + token);
    }
}
