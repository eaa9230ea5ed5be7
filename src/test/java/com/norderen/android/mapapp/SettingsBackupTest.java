/*
 * Checks features driven from the settings screen against a main screen started for an account on
 * the Swedish map. Picking another coordinate system must change what the go-to dialog shows, and
 * the backup item must share a GPX file holding the user's paths and waypoints. Opened files (a
 * backup, a GPX with several items, a file whose path has a space, and plain text) must be
 * imported into PathCollection and WaypointCollection, or skipped. The mail-logs item must build a
 * chooser for a support e-mail. Paths are compared as name plus point count and waypoints by name;
 * the collections are singletons, so initialize() is called to rebuild them from the app's files
 * as a new start would.
 */
package com.norderen.android.mapapp;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.Gson;
import com.norderen.android.mapapp.infrastructure.ErrorHelperImpl;
import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.Waypoint;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.preferences.PrefsActivity;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.views.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {
    private Application app;
    /**
     * Replaced by the controller openFile or nextStart returns, so helpers always read the latest
     * main screen.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        main = MainScreenFixture.startMainScreen("fay.settings@example.com", "swe");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void changingTheCoordinateSystemChangesWhatGoToShows() {
        // Returns the latitude label text and the latitude field text from the go-to dialog.
        String[] wgs84 = goToFields();
        // Under the starting system the latitude field holds degrees, so it is below 90.
        assertTrue(Double.parseDouble(wgs84[1]) < 90);

        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        // Looked up by its preference key in the settings fragment.
        ListPreference system = settings(prefs).findPreference("com.norderen.android.mapapp.COORDINATE_SYSTEM");
        // As the list's dialog does when an entry is picked.
        if (system.callChangeListener("SWEREF99TM"))
            system.setValue("SWEREF99TM");
        prefs.finish();
        // Pausing and resuming main makes it pick up the changed setting before the dialog opens
        // again.
        main.pause().resume();

        String[] sweref = goToFields();
        assertNotEquals(wgs84[0], sweref[0]);
        // SWEREF99TM coordinates are in metres, so the first field's value is far above any degree
        // value.
        assertTrue(Double.parseDouble(sweref[1]) > 1000);
    }

    @Test
    public void backupHoldsThePathsAndWaypoints() throws Exception {
        // Adds a waypoint named Summit and a three-point path named Ridge walk at the screen
        // centre.
        addPathAndWaypoint();

        String gpx = new String(backup(), StandardCharsets.UTF_8);

        // A single path with all three points must come back from the backup.
        assertEquals(List.of("Ridge walk: 3"), paths(PathCollection.deserializePathsFromString(gpx)));
        assertEquals(List.of("Summit"), waypoints(WaypointCollection.deserializeWaypointsFromString(gpx)));
    }

    @Test
    public void importingTheBackupIntoAFreshInstallGivesTheSamePathsAndWaypoints() throws Exception {
        addPathAndWaypoint();
        byte[] backup = backup();
        // Snapshots taken before the wipe, for comparison once the import is done.
        List<String> paths = paths(PathCollection.getInstance().paths);
        List<String> waypoints = waypoints(WaypointCollection.getInstance().waypoints);
        // A new install holds none of the user's data.
        deleteTree(new File(Globals.APP_PATH, "userdata"));
        // Rebuilding from the emptied folder must leave both collections empty, as checked below.
        PathCollection.getInstance().initialize();
        WaypointCollection.getInstance().initialize();
        assertTrue(PathCollection.getInstance().paths.isEmpty() && WaypointCollection.getInstance().waypoints.isEmpty());

        // The backup is opened as a file, which replaces main with the new start's controller.
        main = MainScreenFixture.openFile(backup);

        assertEquals(app.getString(R.string.gpx_file_imported), ShadowToast.getTextOfLatestToast());
        // Both lists must match the snapshots, in the same order.
        assertEquals(paths, paths(PathCollection.getInstance().paths));
        assertEquals(waypoints, waypoints(WaypointCollection.getInstance().waypoints));
    }

    @Test
    public void everyWaypointAndTrackOfAnOpenedFileIsStored() throws Exception {
        // Builds a GPX with six waypoints at one spot and two tracks of two points each, with no
        // elevation or time.
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\"?><gpx version=\"1.1\">");
        List<String> waypoints = List.of("Myrkulle", "Tjarnudden", "Storsjon", "Kvarnen", "Bron", "Lagret");
        for (String name : waypoints)
            gpx.append("<wpt lat=\"63.1\" lon=\"14.6\"><name>").append(name).append("</name></wpt>");
        for (String name : List.of("Kveldstur", "Morgenjogg"))
            gpx.append("<trk><name>").append(name).append("</name><trkseg><trkpt lat=\"63.1\" lon=\"14.6\"/>")
                    .append("<trkpt lat=\"63.2\" lon=\"14.6\"/></trkseg></trk>");
        main = MainScreenFixture.openFile(gpx.append("</gpx>").toString().getBytes(StandardCharsets.UTF_8));

        List<String> tracks = List.of("Kveldstur: 2", "Morgenjogg: 2");
        // Compared as sets, since only membership is under test, not order.
        assertEquals(new HashSet<>(waypoints), new HashSet<>(waypoints(WaypointCollection.getInstance().waypoints)));
        assertEquals(new HashSet<>(tracks), new HashSet<>(paths(PathCollection.getInstance().paths)));
        // Each in its own file: the next start reads them all back.
        PathCollection.getInstance().initialize();
        // Reloads waypoints from their files too, so each one must have been written separately.
        WaypointCollection.getInstance().initialize();
        assertEquals(new HashSet<>(waypoints), new HashSet<>(waypoints(WaypointCollection.getInstance().waypoints)));
        assertEquals(new HashSet<>(tracks), new HashSet<>(paths(PathCollection.getInstance().paths)));
    }

    @Test
    public void aFileWhosePathHasASpaceIsImported() throws Exception {
        // Uri.fromFile percent-encodes the space in the folder name, so the import has to resolve
        // the encoded path to find the file.
        File file = new File(app.getCacheDir(), "My walks/walk.gpx");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PathsTest.WALK.getBytes(StandardCharsets.UTF_8));

        // Started through SplashScreenActivity with ACTION_VIEW, as the system does when a user
        // opens a file with the app.
        main = MainScreenFixture.nextStart(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), app, SplashScreenActivity.class));

        // The WALK track arrives whole, with its name and all three points.
        assertEquals(List.of("Morning walk: 3"), paths(PathCollection.getInstance().paths));
    }

    @Test
    public void aFileThatIsNotGpxImportsNothingAndTheAppGoesOn() throws Exception {
        // Text with no GPX markup; the test only needs the start to complete and import nothing.
        main = MainScreenFixture.openFile("Shopping list: bread, milk".getBytes(StandardCharsets.UTF_8));

        assertTrue(PathCollection.getInstance().paths.isEmpty());
        assertTrue(WaypointCollection.getInstance().waypoints.isEmpty());
    }

    @Test
    public void mailTheLogsAddressesSupportWithTheLogsAsText() {
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        settings(prefs).findPreference("client_email_logs").performClick();

        ShadowActivity.IntentForResult started = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(app.getString(R.string.feedback_debug_email_title), started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mailto selector limits the chooser's targets to apps that handle mail.
        assertEquals("mailto", mail.getSelector().getData().getScheme());
        // The only recipient is the support address from the app's resources.
        assertArrayEquals(new String[]{app.getString(R.string.support_email_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.feedback_debug_email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The logs as one JSON string; the host has no logcat, so they are empty here.
        assertEquals(ErrorHelperImpl.getLast500LogMessages(), new Gson().fromJson(mail.getStringExtra(Intent.EXTRA_TEXT), String.class));
    }

    /**
     * Uses the screen centre so both items lie on the visible map; the three points are 0.01
     * degrees of latitude apart, each stamped with the current time and given 100 as the last
     * argument.
     */
    private void addPathAndWaypoint() throws Exception {
        String[] center = main.get().getScreenCenterCoordinates();
        double lat = Double.parseDouble(center[0]), lon = Double.parseDouble(center[1]);
        WaypointCollection.getInstance().addWaypoint("Summit", lat, lon);
        MapPath path = new MapPath();
        path.name = "Ridge walk";
        for (int i = 0; i < 3; i++)
            path.addPoint(new Date(), lat + i * 0.01, lon, 100);
        path.addSegment();
        PathCollection.getInstance().addPath(path);
    }

    /** The GPX file the settings' backup item shares. */
    private byte[] backup() throws Exception {
        // Follows the backup item's chooser to its send intent and the content URI in
        // EXTRA_STREAM.
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        settings(prefs).findPreference("backup").performClick();
        Intent chooser = shadowOf(prefs).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening it through the provider needs java.io opened to Robolectric on this JVM; the
        // provider's "files" root (xml/provider_paths) is the app's external files folder.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        // Strips the leading "/files/" and reads the rest under the external files folder, the
        // root the provider maps it to.
        return Files.readAllBytes(new File(app.getExternalFilesDir(null), stream.getPath().substring("/files/".length())).toPath());
    }

    private String[] goToFields() {
        // Opens the go-to dialog from the menu and idles so it is showing before being read.
        shadowOf(main.get()).clickMenuItem(R.id.action_goto);
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        String[] fields = {((TextView) dialog.findViewById(R.id.lat_label)).getText().toString(),
                ((EditText) dialog.findViewById(R.id.waypoint_lat)).getText().toString()};
        // Dismissed so the next call opens and reads a fresh dialog.
        dialog.dismiss();
        return fields;
    }

    private static PreferenceFragmentCompat settings(PrefsActivity prefs) {
        // The settings fragment is found by the tag PrefsActivity gives it.
        return (PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentByTag("preferenceFragment");
    }

    /**
     * Summarises each path as name and point count, for example "Ridge walk: 3".
     */
    private static List<String> paths(List<MapPath> paths) {
        List<String> out = new ArrayList<>();
        for (MapPath path : paths)
            out.add(path.name + ": " + path.coordsWGS.size());
        return out;
    }

    private static List<String> waypoints(List<Waypoint> waypoints) {
        List<String> out = new ArrayList<>();
        for (Waypoint waypoint : waypoints)
            out.add(waypoint.name);
        return out;
    }

    /**
     * Deletes depth first; listFiles gives null for a plain file or a missing folder, which ends
     * the recursion. Failed deletes are ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteTree(child);
        file.delete();
    }
}
