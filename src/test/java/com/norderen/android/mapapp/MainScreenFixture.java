package com.norderen.android.mapapp;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.norderen.android.mapapp.map.MapCollection;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.ScreenConstants;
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

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings a fresh install to the main screen the way a user would pass the startup gate: the
 * account is connected (PUT client), news and wizard are done, the country is chosen and its
 * licence accepted, then the splash screen downloads the country through PurchaseProcessActivity
 * and RegionDownloadIntentService and opens MainActivity after its own initialisation.
 */
final class MainScreenFixture {

    private MainScreenFixture() {
    }

    /**
     * The account is made up per test, so the server stand-in starts with a new client for it.
     */
    static ActivityController<MainActivity> startMainScreen(String account, String iso) {
        Application app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive a test in this JVM; a new process starts without them.
        MapCollection.getInstance().clear();
        ApplicationState.getInstance().setPathLogState(null);
        ApplicationState.getInstance().clearMarkedMapsIndices();
        ApplicationState.getInstance().setActiveGroup(null);

        // What the news screen stores.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(Globals.NEWS_STATE, Globals.getAppVersion()).commit();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent wizard = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());

        // What the wizard's steps store: the connected account (PUT client), the country and its
        // accepted licence.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Globals.PREFS_KEY_ACCOUNT_NAME, account).commit();
        AtomicReference<Boolean> connected = new AtomicReference<>();
        new ClientRepositoryImpl(app).connectClientAsync((success, error, code, info) -> connected.set(success));
        waitFor(() -> connected.get() != null);
        assertTrue(connected.get());
        RegionsRepository.getInstance().setCurrentRegion(iso);
        RegionsRepository.getInstance().updateLicenseAccepted(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(WizardActivity.PREFS_WIZARD_COMPLETED, true).commit();
        // The wizard finishes with its own code as the result.
        shadowOf(splash.get()).receiveResult(wizard, WizardActivity.WIZARD_COMPLETED_REQUEST_CODE, new Intent());

        Intent download = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseProcessActivity.ACTION_DOWNLOAD_COUNTRY_PACKAGE, download.getAction());
        PurchaseProcessActivity process = Robolectric.buildActivity(PurchaseProcessActivity.class, download).setup().get();
        runStartedService(process, RegionDownloadIntentService.class);
        waitFor(process::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());

        shadowOf(splash.get()).receiveResult(download, Activity.RESULT_OK, shadowOf(process).getResultIntent());
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        splash.pause().stop().destroy();
        // Each test reads only the screens and services its own steps start.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        ShadowLooper.idleMainLooper();
        // The layout gave the map its size, and MapView.onSizeChanged fitted the map to it.
        MapView mapView = controller.get().findViewById(R.id.drawView);
        assertTrue(mapView.getWidth() > 0);
        assertEquals(mapView.getWidth(), ScreenConstants.width);
        return controller;
    }

    /**
     * The intent service the activity started gets the intent through onStartCommand, and runs it
     * on its own worker thread as on a device (its controller's startCommand would run it on the
     * main thread, where sign-in refuses to block). Services that Play services' client starts on
     * the way are passed over.
     */
    static <T extends IntentService> void runStartedService(Activity activity, Class<T> service) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedService();
            assertNotNull(service.getName() + " not started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(service.getName()));
        Robolectric.buildIntentService(service, intent).create().get().onStartCommand(intent, 0, 1);
    }

    /**
     * Picks a drawer item as a user would: open the drawer, tap the item, and let the drawer close.
     * Robolectric draws no frames, so the frames' computeScroll calls that move the closing drawer
     * are made here.
     */
    static void pickDrawerItem(MainActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        for (int frame = 0; frame < 200 && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        ShadowLooper.idleMainLooper();
        assertTrue("drawer still open", !drawer.isDrawerVisible(GravityCompat.START));
    }

    /**
     * For a blocking call of the app's own code, which may not run on the main thread.
     */
    static void runInBackground(Callable<?> call) {
        AtomicReference<Object> done = new AtomicReference<>();
        new Thread(() -> {
            try {
                call.call();
                done.set(true);
            } catch (Exception e) {
                done.set(e);
            }
        }).start();
        waitFor(() -> done.get() != null);
        assertEquals(true, done.get());
    }

    /**
     * Runs the main looper until the condition holds, for work that background threads post.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
