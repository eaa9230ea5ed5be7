/*
 * Implements logout by asking ActivityManager to clear all of the app's user data, which also ends
 * the app process.
 */
package com.norderen.android.mapapp.infrastructure;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norderen.android.mapapp.purchase.data.LoggingRepository;
import com.norderen.android.mapapp.purchase.util.FileAgent;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

public class LogOutImpl implements LogOut {


    /**
     * Used for the ActivityManager lookup in logOut.
     */
    private final Context applicationContext;
    private final LoggingRepository loggingRepository;
    private final FileAgent fileAgent;


    @Inject
    public LogOutImpl(@ApplicationContext Context context){
        // Keeps the application context rather than the context passed in, so the object does not
        // hold a shorter-lived one.
        this.applicationContext = context.getApplicationContext();
        this.loggingRepository = new LoggingRepository(applicationContext);
        this.fileAgent = new FileAgent();
    }

    @Override
    public void logOut() {
        final ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Wipes all app data; the system terminates the app process.
        am.clearApplicationUserData();
    }

    private void clearPreferences(){
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        preferences.remove("REGIONS");
        preferences.commit();
    }
}
