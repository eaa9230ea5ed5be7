/*
 * Builds RemoteMessage objects from Bundles and passes them straight to
 * CloudMessageService.onMessageReceived, then reads what the Robolectric NotificationManager
 * shadow recorded. setUp creates a new service and takes the shadow after Device.setUp, so each
 * test counts only its own notifications. The notification test checks the title and text extras,
 * then unwraps the content PendingIntent to find the activity it targets.
 */
package com.norderen.android.mapapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.norderen.android.mapapp.infrastructure.CloudMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cloud message with a notification part is shown and opens the main screen; a data-only one
 * shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageServiceTest {
    /**
     * Created through Robolectric so it has a context, but messages are handed to it directly
     * rather than delivered by the messaging library.
     */
    private CloudMessageService service;
    /**
     * Records every notification posted through the application's NotificationManager.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Device.setUp();
        // create() runs only onCreate; no binding or start command is involved.
        service = Robolectric.buildService(CloudMessageService.class).create().get();
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void notificationMessageIsShownAndOpensMainActivity() {
        Bundle bundle = new Bundle();
        // These keys form the notification part of the message; the data-only test leaves them
        // out.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New maps");
        bundle.putString("gcm.n.body", "Maps of Norway are updated");

        // The RemoteMessage is built straight from the Bundle, so the keys above are what the
        // service sees.
        service.onMessageReceived(new RemoteMessage(bundle));

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New maps", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Maps of Norway are updated", notification.extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent's shadow gives back the saved Intent, whose component must name
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        Bundle bundle = new Bundle();
        // A single plain key gives the message data but no notification part.
        bundle.putString("region", "nor");

        service.onMessageReceived(new RemoteMessage(bundle));

        // Zero means nothing was posted at all, not even an empty notification.
        assertEquals(0, notifications.size());
    }
}
