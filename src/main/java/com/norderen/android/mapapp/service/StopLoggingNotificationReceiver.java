/*
 * Handles the stop-logging broadcast. It saves the path being logged first, then stops logging,
 * marks the app state as not logging, posts a sticky StopLoggingMessage and stops
 * ForegroundService.
 */
package com.norderen.android.mapapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.PathLogState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infopane.StopLoggingMessage;
import com.norderen.android.mapapp.map.PathCollection;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class StopLoggingNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_STOP_LOGGING = "com.norderen.android.mapapp.action.STOP_LOGGING_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PathCollection.getInstance().serializeLoggingPath();
        } catch (IOException ex) {
            // Logging goes on, so the recorded path is kept and can be saved by the next stop.
            Toast.makeText(context, context.getString(R.string.logged_path_save_error), Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only after the save succeeded, so the stop steps always follow a saved path.
        PathCollection.getInstance().stopLogging();
        ApplicationState.getInstance().setPathLogState(PathLogState.NOT_LOGGING);
        // Sticky, so a screen that subscribes after this broadcast still receives the stop.
        EventBus.getDefault().postSticky(new StopLoggingMessage());
        context.stopService(new Intent(context, ForegroundService.class));
    }
}
