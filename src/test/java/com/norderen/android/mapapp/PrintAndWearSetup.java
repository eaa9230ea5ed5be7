package com.norderen.android.mapapp;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.views.SplashScreenActivity;
import com.norderen.android.mapapp.wizard.WizardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubs.device.Device;
import stubs.server.MapServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings the app to its main screen with Sweden and its first map part downloaded, through the
 * splash gate, the download screen and its services against the map server stand-in.
 */
final class PrintAndWearSetup {
    static final String COUNTRY = "swe";
    static final String PART = MapServer.partNames(COUNTRY).get(0);

    private PrintAndWearSetup() {
    }

    static MainActivity mainScreenWithDownloadedCountry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("com.norderen.android.mapapp.NEWS_STATE", versionCode).commit();

        // The splash gate opens the wizard; what the wizard stores (the signed-in account, the
        // country and its accepted licence, wizard done) comes back to the gate, which then
        // downloads the country and opens the main screen.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult wizard = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(WizardActivity.class.getName(), wizard.intent.getComponent().getClassName());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Globals.PREFS_KEY_ACCOUNT_NAME, Device.signInAccount().email)
                .putBoolean(WizardActivity.PREFS_WIZARD_COMPLETED, true)
                .commit();
        RegionsRepository.getInstance().setCurrentRegion(COUNTRY);
        RegionsRepository.getInstance().updateLicenseAccepted(true);
        shadowOf(splash).receiveResult(wizard.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult download = shadowOf(splash).getNextStartedActivityForResult();
        Activity process = runDownload(download.intent);
        shadowOf(splash).receiveResult(download.intent, shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // One map part, as the main screen's download action asks for it, then a new start.
        runDownload(new Intent(app, PurchaseProcessActivity.class).setAction(PurchaseProcessActivity.ACTION_FREE_PURCHASE)
                .putStringArrayListExtra(PurchaseProcessActivity.MAP_PART_NAMES_TO_PURCHASE, new ArrayList<>(Collections.singletonList(PART))));
        return startMainScreen();
    }

    /** A cold start through the splash gate, which opens the main screen. */
    static MainActivity startMainScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The download screen with the service it starts, run as the platform runs an IntentService:
     * created, handed the intent, which it handles on its own worker thread.
     */
    private static Activity runDownload(Intent intent) throws Exception {
        PurchaseProcessActivity process = Robolectric.buildActivity(PurchaseProcessActivity.class, intent).setup().get();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<? extends Service> service = Robolectric.buildService(
                Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30000;
        while (!process.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        service.destroy();
        assertEquals(start.getComponent().getShortClassName(), Activity.RESULT_OK, shadowOf(process).getResultCode());
        return process;
    }
}
