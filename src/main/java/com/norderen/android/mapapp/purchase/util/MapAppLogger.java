/*
 * Sends log lines to logcat and to Crashlytics breadcrumbs. Logcat output happens only when a
 * debugger was attached when the logger was built. A null message is turned into "". Warnings and
 * errors that come with an exception add the exception's text. For logError with an exception, the
 * exception itself is recorded and the message goes only to logcat.
 */
package com.norderen.android.mapapp.purchase.util;

import android.os.Debug;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MapAppLogger {
    /**
     * Read once at construction, so attaching a debugger later does not turn on logcat output for
     * this instance.
     */
    private final boolean _isBeingDebugged = Debug.isDebuggerConnected();

    public void logInfo(String tag, String message){
        if (message == null) {
            message = "";
        }

        if (_isBeingDebugged) {
            Log.d(tag, message);
        }

        FirebaseCrashlytics.getInstance().log(" I/" + tag + ": " + message);
    }

    public void logWarning(String tag, String message, Exception ex){
        if (message == null) {
            message = "";
        }

        // When ex is null and no debugger is attached, the else branch runs, but its inner check
        // keeps ex.toString() from being called.
        if (ex == null && _isBeingDebugged){
            Log.w(tag, message);
        } else {
            if (_isBeingDebugged) {
                Log.w(tag, String.format("%s:\n\n %s", message, ex.toString()));
            }
        }

        if (ex == null) {
            FirebaseCrashlytics.getInstance().log(" W/" + tag + ": " + message);
        } else {
            FirebaseCrashlytics.getInstance().log(" W/" + tag + ": " +
                    "---Begin Message--- " +
                    message +
                    " ---End Message---" +
                    ex.toString());
        }
    }

    public void logError(String tag, String message, Throwable ex){
        if (message == null) {
            message = "";
        }

        if (ex == null && _isBeingDebugged){
            Log.e(tag, message);
        } else {
            if (_isBeingDebugged) {
                Log.e(tag, String.format("%s:\n\n %s", message, ex.toString()));
            }
        }

        if (ex == null) {
            FirebaseCrashlytics.getInstance().log(" E/" + tag + ": " + message);
        } else {
            // The message and tag are not sent to Crashlytics in this branch. Only the exception
            // is recorded.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public void logException(Throwable ex){
        FirebaseCrashlytics.getInstance().recordException(ex);
    }
}
