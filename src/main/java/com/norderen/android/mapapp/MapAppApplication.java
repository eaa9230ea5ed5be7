/*
 * Runs once when the process starts. It first installs a process-wide crash handler that records
 * the last uncaught exception in "mapapp_prefs" and then passes the crash on to the handler that
 * was installed before. It then clears leftover progress keys from the default preferences, sets
 * up the global singletons and repositories with the application context, and records whether a
 * wearable companion app is installed. Any Exception thrown during setup is stored under
 * INIT_EXCEPTION instead of ending the process.
 */
package com.norderen.android.mapapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.norderen.android.mapapp.infrastructure.ErrorHelperImpl;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.ApiManager;
import com.norderen.android.mapapp.service.GroupRepository;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp
public class MapAppApplication extends Hilt_MapAppApplication {
    private static final String TAG = "MapAppApplication";
    public static final String INIT_EXCEPTION = "init-exception";
    public static final String LAST_EXCEPTION = "last-exception";

    private MapAppLogger logger;
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is installed before initialize, so anything thrown out of initialize and not
        // caught there (an Error, for example) still gets recorded.
        initializeExceptionHandler();
        initialize();
    }

    protected void initializeExceptionHandler()
    {
        // Kept so the new handler can chain to it after recording. The usual process-ending
        // behaviour therefore still happens.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (thread, ex) -> {
            // The empty catch makes sure a failure while formatting, saving or logging never stops
            // the crash from reaching the previous handler.
            try{
                String exceptionMessage = ErrorHelperImpl.formatError(ex);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("mapapp_prefs", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString(LAST_EXCEPTION, exceptionMessage).apply();
                Log.wtf(TAG, ex);
                // A new logger is built here instead of using the field, which stays null until
                // initialize has assigned it.
                new MapAppLogger().logError(TAG, String.format("Unhandled exception: Exception=%s", exceptionMessage), null);
            }
            catch(Exception ignore){}

            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        };

        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    public void initialize()
    {
        try{
            logger = new MapAppLogger();
            // These progress keys live in the default preferences, not in "mapapp_prefs". commit
            // writes them synchronously, so the keys are gone before any of the setup below runs.
            SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("ProgressMessage");
            editor.remove("ProgressPercentage");
            editor.remove("SkuInPurchaseProgress");
            editor.commit();

            Globals globals = new Globals();
            globals.initialize(getApplicationContext());

            // Each singleton receives the application context rather than an activity, so it can
            // outlive any single screen.
            ApplicationState.getInstance().initialize(getApplicationContext());
            ApiManager.initialize(getApplicationContext());
            RegionsRepository.initialize(getApplicationContext());
            RegionMapPartsRepository.initialize(getApplicationContext());
            GroupRepository.initialize(getApplicationContext());

            // Runs last because it logs through the logger assigned at the start of this block.
            detectWearableAvailable(getApplicationContext());
        }
        catch(Exception ex){
            String exceptionMessage = ErrorHelperImpl.formatError(ex);
            getApplicationContext().getSharedPreferences("mapapp_prefs", Context.MODE_PRIVATE).edit().putString(INIT_EXCEPTION, exceptionMessage).apply();
        }
    }

    private void detectWearableAvailable(Context context)
    {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // reaching the next line means the app is present.
            context.getPackageManager().getPackageInfo("com.google.android.wearable.app", PackageManager.GET_META_DATA);
            ApplicationState.getInstance().setWearableAvailable(true);
            logger.logInfo(TAG, "Wearable detected");
        }
        catch (PackageManager.NameNotFoundException e) {
            ApplicationState.getInstance().setWearableAvailable(false);
        }
    }
}
