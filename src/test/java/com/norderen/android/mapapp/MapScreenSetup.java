package com.norderen.android.mapapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norderen.android.mapapp.map.MapCollection;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.service.RegionDownloadIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubs.device.Device;
import stubs.device.TestAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings a fresh install to the map screen the way the startup gate does: the wizard's account,
 * country and licence are stored, the gate's download step fetches the country package from the
 * map server stand-in, and SplashScreenActivity.startMainActivity's initialisation runs before
 * MainActivity starts.
 */
final class MapScreenSetup {
    private MapScreenSetup() {
    }

    static ActivityController<MainActivity> startMainActivity(String iso) throws InterruptedException {
        Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Globals.PREFS_KEY_ACCOUNT_NAME, TestAccount.FIRST.email).commit();
        RegionsRepository regions = RegionsRepository.getInstance();
        regions.setCurrentRegion(iso);
        regions.updateLicenseAccepted(true);

        Intent download = new Intent(app, PurchaseProcessActivity.class)
                .setAction(PurchaseProcessActivity.ACTION_DOWNLOAD_COUNTRY_PACKAGE)
                .putExtra(PurchaseProcessActivity.COUNTRY_TO_DOWNLOAD, iso);
        PurchaseProcessActivity process = Robolectric.buildActivity(PurchaseProcessActivity.class, download).setup().get();
        Intent service;
        do {
            // Play services' own services (no component here) are not the app's to run.
            service = shadowOf(app).getNextStartedService();
        } while (service.getComponent() == null);
        // The service's own worker thread handles the intent, as on a device.
        RegionDownloadIntentService started = Robolectric.buildIntentService(RegionDownloadIntentService.class, service).create().get();
        started.onStartCommand(service, 0, 1);
        for (long end = System.currentTimeMillis() + 30000; !shadowOf(started).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // A failed download shows its error in a dialog.
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(error == null ? "download" : String.valueOf(((TextView) error.findViewById(android.R.id.message)).getText()),
                3, regions.getCurrentRegion().getProgressCode());
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());

        // MapCollection is kept per process; each test has its own files.
        MapCollection.getInstance().clear();
        // FileProvider keeps the first test's external files root; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        RegionMapPartsRepository.getInstance().update(regions.getCurrentRegion().getMapsFile(Globals.APP_PATH));
        MapCollection.getInstance().initialize(app, regions.getCurrentRegion());
        PathCollection.getInstance().initialize();
        WaypointCollection.getInstance().initialize();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ShadowLooper.idleMainLooper();
        MapView mapView = main.get().findViewById(R.id.drawView);
        assertTrue("the map has a size", mapView.getWidth() > 0 && mapView.getHeight() > 0);
        return main;
    }
}
