package com.norderen.android.mapapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.service.ClientRepositoryImpl;
import com.norderen.android.mapapp.purchase.service.RegionDownloadIntentService;
import com.norderen.android.mapapp.views.SplashScreenActivity;
import com.norderen.android.mapapp.wizard.WizardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.device.TestAccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings a fresh install to where the startup gate leaves it, through the app's own code: an
 * account signed in and connected (the wizard's account step), news seen, a country chosen with
 * its licence accepted and its package downloaded from the map server stand-in by the purchase
 * screen, then the splash screen opening the main screen.
 */
final class GroupsTestSetup {

    private GroupsTestSetup() {
    }

    /** As SelectAccountFragment after a sign-in: stores the account, then connects the client. */
    static void signIn(TestAccount account) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Globals.PREFS_KEY_ACCOUNT_NAME, account.email).commit();
        AtomicBoolean connected = new AtomicBoolean();
        new ClientRepositoryImpl(app).connectClientAsync((result, error, code, info) -> connected.set(result));
        waitFor(connected::get);
    }

    /**
     * Signs in the account, marks the news and wizard done as their screens do, chooses the
     * country and accepts its licence, and downloads it through PurchaseProcessActivity.
     */
    static void installCountry(TestAccount account, String iso) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(account);
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(Globals.NEWS_STATE, versionCode)
                .putBoolean(WizardActivity.PREFS_WIZARD_COMPLETED, true).commit();
        RegionsRepository.getInstance().setCurrentRegion(iso);
        RegionsRepository.getInstance().updateLicenseAccepted(true);

        // The splash screen's download step: the purchase screen starts the download service,
        // which the platform runs on the service's own worker thread through onStartCommand (the
        // controller's startCommand would run it on the main thread, where sign-in won't block).
        Intent purchase = new Intent(app, PurchaseProcessActivity.class)
                .setAction(PurchaseProcessActivity.ACTION_DOWNLOAD_COUNTRY_PACKAGE).putExtra("country_to_download", iso);
        PurchaseProcessActivity process = Robolectric.buildActivity(PurchaseProcessActivity.class, purchase).setup().get();
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(RegionDownloadIntentService.class, download).create().get().onStartCommand(download, 0, 1);
        waitFor(process::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
        assertEquals(3, RegionsRepository.getInstance().getCurrentRegion().getProgressCode());
    }

    /** Runs the startup gate with the given launch intent and returns the screen it opens. */
    static ActivityController<MainActivity> startMain(Intent launch) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
