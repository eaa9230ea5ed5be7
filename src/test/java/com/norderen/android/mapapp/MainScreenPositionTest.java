package com.norderen.android.mapapp;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norderen.android.mapapp.databinding.FragmentInfoPaneBindingLandImpl;
import com.norderen.android.mapapp.databinding.FragmentInfoPaneBindingLargeImpl;
import com.norderen.android.mapapp.infopane.InfoPaneFragment;
import com.norderen.android.mapapp.infopane.InfoPaneViewModel;
import com.norderen.android.mapapp.map.CoordinateTransforms;
import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.service.ForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My position and path logging on the main screen, with GPS fixes and notifications from
 * Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPositionTest {
    // Stockholm, inside the overview of swe; each step goes 20 m north.
    private static final double LAT = 59.33;
    private static final double LON = 18.07;
    private static final double STEP = 0.00018;

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void locationFixMovesTheGpsMarkerAndUpdatesTheAltitude() {
        controller = MainScreenFixture.startMainScreen("position.tester@example.com", "swe");
        MainActivity activity = controller.get();
        MapView mapView = activity.findViewById(R.id.drawView);

        // The first tap asks for the permission; the answer starts the GPS.
        fab(activity, 1).performClick();
        assertEquals(MainActivity.REQUEST_LOCATION_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(MainActivity.REQUEST_LOCATION_PERMISSION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        fix(LAT, LON, 42.7);
        assertEquals(LAT, mapView.getGPSLat(), 1e-6);
        assertEquals(LON, mapView.getGPSLong(), 1e-6);
        assertEquals("42", infoPane(activity).getAltitude());

        // Now my-location goes to the fix.
        fab(activity, 1).performClick();
        ShadowLooper.idleMainLooper();
        double[] centre = CoordinateTransforms.parseCoordinates(activity.getScreenCenterCoordinates()[0],
                activity.getScreenCenterCoordinates()[1], mapView.getCoordinateSystem());
        assertEquals(LAT, centre[0], 0.01);
        assertEquals(LON, centre[1], 0.01);

        // Without keep-GPS, the updates stop with the screen; with it, as the settings store it,
        // they go on.
        controller.pause();
        assertTrue(locationShadow().getLocationUpdateListeners().isEmpty());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keep_gps", true).commit();
        controller.resume().pause();
        assertFalse(locationShadow().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void playFixesStopGivesASavedPathWithThosePoints() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = MainScreenFixture.startMainScreen("logging.tester@example.com", "swe");
        fix(LAT, LON, 10);

        fab(controller.get(), 2).performClick();
        assertEquals(PathLogState.LOGGING, ApplicationState.getInstance().getPathLogState());
        // The play button turns into pause at the next frame.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.ic_pause, shadowOf(((FloatingActionButton) fab(controller.get(), 2)).getDrawable()).getCreatedFromResId());
        Intent start = nextStartedService();
        assertEquals(ForegroundService.ACTION.STARTFOREGROUND_ACTION, start.getAction());
        for (int i = 1; i <= 3; i++) {
            fix(LAT + i * STEP, LON, 10 + i);
        }

        // The pane shows the log, also after the screen is recreated.
        controller.recreate();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        MainActivity activity = controller.get();
        assertTrue(infoPane(activity).getIsExpanded());
        assertNotEquals("0,00", ((TextView) activity.findViewById(R.id.textViewPathLogged)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabStop).getVisibility());

        activity.findViewById(R.id.fabStop).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PathLogState.NOT_LOGGING, ApplicationState.getInstance().getPathLogState());
        assertEquals(ForegroundService.ACTION.STOPFOREGROUND_ACTION, nextStartedService().getAction());
        MapPath saved = savedPath();
        assertEquals(3, saved.coordsWGS.size());
        assertEquals(LAT + 3 * STEP, saved.coordsWGS.get(2).y, 1e-5);
    }

    @Test
    public void turnedWhileLoggingThePaneOfTheLandAndLargeLayoutsShowsTheLog() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = MainScreenFixture.startMainScreen("turning.tester@example.com", "swe");
        fab(controller.get(), 2).performClick();

        // Turned, then turned on a large screen, where layout-large wins over layout-land.
        String[] turns = {"+land", "+large"};
        Class<?>[] bindings = {FragmentInfoPaneBindingLandImpl.class, FragmentInfoPaneBindingLargeImpl.class};
        for (int i = 0; i < turns.length; i++) {
            RuntimeEnvironment.setQualifiers(turns[i]);
            controller.recreate();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            MainActivity activity = controller.get();
            View pane = activity.getSupportFragmentManager().findFragmentById(R.id.infoPaneFragment).getView();
            assertEquals(bindings[i], DataBindingUtil.getBinding(pane).getClass());
            assertEquals(R.drawable.ic_pause, shadowOf(((FloatingActionButton) fab(activity, 2)).getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fabStop).getVisibility());
        }
    }

    @Test
    public void stopFromTheNotificationEndsLoggingAndTheService() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = MainScreenFixture.startMainScreen("notification.tester@example.com", "swe");
        fab(controller.get(), 2).performClick();
        Intent start = nextStartedService();
        ForegroundService service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1).get();
        fix(LAT, LON, 10);
        fix(LAT + STEP, LON, 10);

        // The user is elsewhere when the notification's stop is pressed.
        controller.pause().stop();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        PendingIntent stop = notification.actions[0].actionIntent;
        // A stop whose save fails says so, and logging goes on with the path; the next stop saves it.
        File paths = new File(Globals.APP_PATH, "userdata/paths");
        assertTrue(paths.delete() && paths.createNewFile());
        stop.send();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.logged_path_save_error), ShadowToast.getTextOfLatestToast());
        assertEquals(PathLogState.LOGGING, ApplicationState.getInstance().getPathLogState());
        assertTrue(paths.delete() && paths.mkdir());
        stop.send();
        ShadowLooper.idleMainLooper();

        assertEquals(PathLogState.NOT_LOGGING, ApplicationState.getInstance().getPathLogState());
        assertNull(PathCollection.getInstance().getLoggingPath());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(2, savedPath().coordsWGS.size());

        // Back on the map, the pane no longer shows a log.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(infoPane(controller.get()).getIsExpanded());
        assertEquals(View.GONE, controller.get().findViewById(R.id.fabStop).getVisibility());
    }

    @Test
    public void aFileOpenedWhileLoggingKeepsTheLog() throws Exception {
        loggingTwoFixes("opening.tester@example.com");

        controller.pause().stop().destroy();
        controller = MainScreenFixture.openFile(PathsTest.WALK.getBytes(StandardCharsets.UTF_8));

        // The opened walk and the log, each in its own file.
        assertEquals(2, stopAndCountPathFiles(controller.get()));
    }

    @Test
    public void deletingThePathBeingLoggedLeavesNoFile() throws Exception {
        MainActivity activity = loggingTwoFixes("deleting.tester@example.com");
        MapView mapView = activity.findViewById(R.id.drawView);
        // My location puts the logged path at the centre, where a tap selects it.
        fab(activity, 1).performClick();
        ShadowLooper.idleMainLooper();
        MainScreenFixture.tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);

        activity.findViewById(R.id.action_delete_path).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, stopAndCountPathFiles(activity));
    }

    @Test
    public void pauseThenPlayStartsANewSegment() throws Exception {
        MainActivity activity = loggingTwoFixes("segment.tester@example.com");

        fab(activity, 2).performClick();
        assertEquals(PathLogState.PAUSED, ApplicationState.getInstance().getPathLogState());
        // Not logged while paused.
        fix(LAT + 2 * STEP, LON, 10);

        fab(activity, 2).performClick();
        assertEquals(PathLogState.LOGGING, ApplicationState.getInstance().getPathLogState());
        fix(LAT + 3 * STEP, LON, 10);
        fix(LAT + 4 * STEP, LON, 10);
        activity.findViewById(R.id.fabStop).performClick();
        ShadowLooper.idleMainLooper();

        // The reader ends a segment at each trkseg's end: two segments of two points.
        MapPath saved = savedPath();
        assertEquals(4, saved.coordsWGS.size());
        assertEquals(List.of(2, 4), saved.segments);
    }

    /** The main screen logging since play, with fixes at LAT and a step north. */
    private MainActivity loggingTwoFixes(String account) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = MainScreenFixture.startMainScreen(account, "swe");
        fab(controller.get(), 2).performClick();
        fix(LAT, LON, 10);
        fix(LAT + STEP, LON, 10);
        return controller.get();
    }

    /** Stops logging with the info pane's stop; the number of files in the paths folder. */
    private static int stopAndCountPathFiles(MainActivity activity) {
        activity.findViewById(R.id.fabStop).performClick();
        ShadowLooper.idleMainLooper();
        return new File(Globals.APP_PATH, "userdata/paths").listFiles().length;
    }

    /**
     * The info pane's FABs in layout order: add location, my location, play/pause, stop.
     */
    private static View fab(MainActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.fabContainer)).getChildAt(index);
    }

    /**
     * The next service of this app; Play services' client starts its own on the way.
     */
    private Intent nextStartedService() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static InfoPaneViewModel infoPane(MainActivity activity) {
        return ((InfoPaneFragment) activity.getSupportFragmentManager().findFragmentById(R.id.infoPaneFragment)).getViewModel();
    }

    private ShadowLocationManager locationShadow() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * A GPS fix a second after the last one. Logged points are timed by the wall clock, and the
     * path drops points faster than 30 m/s, so real time passes too.
     */
    private void fix(double lat, double lon, double altitude) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(altitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationShadow().simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The one GPX file in the app's paths folder, read back by the app's own reader.
     */
    private static MapPath savedPath() throws Exception {
        File[] files = new File(Globals.APP_PATH, "userdata/paths").listFiles();
        assertEquals(1, files.length);
        List<MapPath> paths = PathCollection.deserializePathsFromString(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        assertEquals(1, paths.size());
        return paths.get(0);
    }
}
