/*
 * Shows an incoming cloud message as a system notification that opens MainActivity when tapped.
 * showCloudMessage builds the launch PendingIntent, builds the notification on a channel ID read
 * from resources, makes sure that channel exists on Android 8 and later, then posts it.
 */
package com.norderen.android.mapapp.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationManagerImpl implements NotificationManagerContext {
    private int channelId = 12;
    private Context context;

    @Inject
    public NotificationManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void showCloudMessage(String title, String body) {

        // pendingIntent launches MainActivity when the notification is tapped

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);

        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP reuses a running
        // MainActivity by clearing activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with the same intent yields one shared PendingIntent; FLAG_IMMUTABLE is
        // required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // build notification
        String id = context.getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notification = new NotificationCompat
                .Builder(context, id )
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Oreo and later require a notification channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Creating a channel that already exists makes no duplicate, so doing it for each
            // message is harmless.
            NotificationChannel channel =
                    new NotificationChannel(id ,context.getString(R.string.notification_default_channel_description), NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        // show the notification, reusing a fixed id
        notificationManager.notify(1,
                notification.build());

    }
}
