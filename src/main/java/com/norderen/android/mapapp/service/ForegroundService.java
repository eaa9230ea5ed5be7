/*
 * Keeps the app running as a foreground service behind an ongoing, low-priority notification; on
 * Android Q and later the service is typed as a location service. Callers drive it with intents
 * carrying ACTION.STARTFOREGROUND_ACTION or ACTION.STOPFOREGROUND_ACTION, and onStartCommand
 * mirrors the result in the static IS_SERVICE_RUNNING flag. Tapping the notification opens
 * MainActivity in a fresh task. The notification's button broadcasts to
 * StopLoggingNotificationReceiver. The service cannot be bound.
 */
package com.norderen.android.mapapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.R;

public class ForegroundService extends Service {
    /**
     * Changed only by the start and stop actions in onStartCommand; onDestroy leaves it as it is.
     */
    public static boolean IS_SERVICE_RUNNING = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system calls back with a null intent, so this path
        // stops the service instead of running it without a notification.
        if (intent == null || intent.getAction() == null) {
            // Nothing to do without an action
            stopSelf();
            return START_NOT_STICKY;
        }

        // An action that matches neither constant falls through and still returns START_STICKY
        // without changing anything.
        if (intent.getAction().equals(ACTION.STARTFOREGROUND_ACTION)) {
            IS_SERVICE_RUNNING = true;
            showNotification();
        } else if (intent.getAction().equals(ACTION.STOPFOREGROUND_ACTION)) {
            // Passing true also removes the ongoing notification.
            stopForeground(true);
            stopSelf();
            IS_SERVICE_RUNNING = false;
        }
        // START_STICKY asks the system to recreate the service if it is killed, and that restart
        // arrives at the null-intent branch above.
        return START_STICKY;
    }

    private void showNotification() {
        // Create notification default intent.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(ACTION.MAIN_ACTION);
        intent.setFlags(
                // Start the activity in a new task and clear that task before the activity is started
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        // FLAG_IMMUTABLE is required when targeting Android S and later; the request codes 0 and 1
        // keep the two pending intents apart.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Create intent for stop logging notification button.
        Intent stopLoggingIntent = new Intent(this, StopLoggingNotificationReceiver.class);
        stopLoggingIntent.setAction("com.norderen.android.mapapp.action.STOP_LOGGING_NOTIFICATION");
        PendingIntent stopLoggingPendingIntent =
                PendingIntent.getBroadcast(this, 1, stopLoggingIntent, PendingIntent.FLAG_IMMUTABLE);


        // The builder and the channel created below use the same id, so the notification is posted
        // to that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.notification_logging))
                .setTicker(getString(R.string.notification_logging))
                .setContentText(getString(R.string.notification_logging_description))
                .setSmallIcon(R.drawable.mapapp_icon_notification)
                .setContentIntent(resultPendingIntent)
                .setOngoing(true)
                .addAction(R.drawable.ic_stop, getString(R.string.notification_stop_logging), stopLoggingPendingIntent);
        // Prevent notification from ringing or vibrating
        builder.setPriority(Notification.PRIORITY_LOW);

        // Notification channels exist only from O onward, and recreating an existing channel does
        // not change its importance; below O, the builder's priority setting applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    /* id */ channelId,
                    /* name */ getString(R.string.notification_default_channel_description),
                    /* importance */ NotificationManager.IMPORTANCE_LOW);

            manager.createNotificationChannel(channel);
        }

        // The type passed here must be one the manifest declares for this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Run as a location foreground service
            startForeground(
                    /* notificationId */ NOTIFICATION_ID.FOREGROUND_SERVICE,
                    /* notification */ builder.build(),
                    /* type */ ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            );
        } else {
            // During creation, always call startForeground() as soon as possible.
            startForeground(NOTIFICATION_ID.FOREGROUND_SERVICE, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * MAIN_ACTION only tags the activity intent; onStartCommand reacts to the start and stop
     * actions alone.
     */
    public interface ACTION {
        String MAIN_ACTION = "com.norderen.android.mapapp.service.foregroundservice.action.main";
        String PLAY_ACTION = "com.norderen.android.mapapp.service.foregroundservice.action.play";
        String STARTFOREGROUND_ACTION = "com.norderen.android.mapapp.service.foregroundservice.action.startforeground";
        String STOPFOREGROUND_ACTION = "com.norderen.android.mapapp.service.foregroundservice.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        /**
         * Reusing this one id means a repeated start action replaces the existing notification
         * instead of adding a second one.
         */
        int FOREGROUND_SERVICE = 101;
    }
}
