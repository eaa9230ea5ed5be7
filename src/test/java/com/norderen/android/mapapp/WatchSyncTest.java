package com.norderen.android.mapapp;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.preferences.PrefsActivity;
import com.norderen.android.mapapp.preferences.PrefsFragment;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.wear.MapPartSyncData;
import com.norderen.android.mapapp.wear.SyncDataItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.device.wear.Watch;
import stubs.server.MapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest {
    /**
     * A one-track GPX named "Watch walk" with three points; the last test looks the track up by
     * that name and expects three coordinates.
     */
    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\" creator=\"Watch\"><trk><name>Watch walk</name><trkseg>"
            + "<trkpt lat=\"59.330\" lon=\"18.060\"><ele>20</ele><time>2024-05-01T10:00:00Z</time></trkpt>"
            + "<trkpt lat=\"59.331\" lon=\"18.062\"><ele>21</ele><time>2024-05-01T10:01:00Z</time></trkpt>"
            + "<trkpt lat=\"59.332\" lon=\"18.064\"><ele>22</ele><time>2024-05-01T10:02:00Z</time></trkpt>"
            + "</trkseg></trk></gpx>\n";
    private static final String COUNTRY = "swe";
    private static final String PART = MapServer.partNames(COUNTRY).get(0);

    @Before
    public void setUp() {
        // The main screen must start before the watch is paired. pair() clears the recorded
        // messages and channels, so nothing sent during start-up is counted.
        MainScreenFixture.startMainScreenWithPart(COUNTRY, PART);
        Watch.pair();
    }

    @Test
    public void requestStartupAnswersWithTheDownloadedParts() {
        // An empty payload; the phone's answers are checked in order, the sync data first and the
        // GPX request second.
        Watch.sendMessage("/request-startup", new byte[0]);

        List<Watch.Message> sent = Watch.sentMessages();
        assertEquals("/request-start-sync", sent.get(0).path);
        assertEquals(Watch.NODE_ID, sent.get(0).nodeId);
        // The first message's payload is UTF-8 JSON for a SyncDataItem; it lists exactly one part
        // because setUp downloaded only PART.
        SyncDataItem item = new Gson().fromJson(new String(sent.get(0).data, StandardCharsets.UTF_8), SyncDataItem.class);
        assertEquals(1, item.MapPartsDtos.length);
        assertEquals(PART, item.MapPartsDtos[0].getName());
        assertEquals(COUNTRY, item.SelectedRegion);
        assertEquals("/request-gpx-file", sent.get(1).path);
    }

    @Test
    public void getMapPartSendsZipOfThePartsFiles() throws IOException {
        Watch.sendMessage("/get-map-part", PART.getBytes(StandardCharsets.UTF_8));

        Set<String> expected = new TreeSet<>();
        expected.add("data.json");
        // The expected names are data.json at the root plus each file of the part folder under the
        // part's name. list() gives null for a missing folder, which fails here with a
        // NullPointerException.
        for (String name : new File(Globals.APP_PATH, PART).list()) {
            expected.add(PART + File.separator + name);
        }
        Set<String> entries = new TreeSet<>();
        String dataJson = null;
        // channelData gives null if the phone never wrote to "/map-part", and a
        // ByteArrayInputStream over null throws a NullPointerException.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Watch.channelData("/map-part")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
                if (entry.getName().equals("data.json")) {
                    dataJson = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // This guards against an empty part folder, where both sets would hold only data.json and
        // the equality below would prove little.
        assertTrue(expected.size() > 1);
        assertEquals(expected, entries);
        assertEquals(PART, new Gson().fromJson(dataJson, MapPartSyncData.class).MapPartName);
    }

    @Test
    public void settingsSyncAndResetReachTheWatch() {
        // A start with the watch's companion app installed enables the wearable items.
        ((MapAppApplication) RuntimeEnvironment.getApplication()).initialize();
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        // The cast and the tag assume PrefsActivity adds its PrefsFragment under
        // "preferenceFragment"; a null result fails on first use.
        PrefsFragment fragment = (PrefsFragment) prefs.getSupportFragmentManager().findFragmentByTag("preferenceFragment");

        Preference sync = fragment.findPreference("syncWearable");
        assertTrue(sync.isEnabled());
        sync.performClick();
        // waitForMessages also asserts that exactly one message went out, so a duplicate sync
        // request fails the test.
        waitForMessages(1);
        assertEquals("/request-start-sync", Watch.sentMessages().get(0).path);

        fragment.findPreference("resetWearable").performClick();
        // The looper is idled so the reset confirmation dialog is shown before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two messages in all: the sync from the first click, then the reset sent once the dialog
        // is confirmed.
        waitForMessages(2);
        assertEquals("/request-reset", Watch.sentMessages().get(1).path);
    }

    @Test
    public void settingsWithoutWatchAppKeepWearableItemsDisabled() {
        // Unpairing deletes the companion package before initialize() runs, so the app starts with
        // no watch app installed and leaves both items disabled.
        Watch.unpair();
        ((MapAppApplication) RuntimeEnvironment.getApplication()).initialize();
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        PrefsFragment fragment = (PrefsFragment) prefs.getSupportFragmentManager().findFragmentByTag("preferenceFragment");

        assertFalse(fragment.findPreference("syncWearable").isEnabled());
        assertFalse(fragment.findPreference("resetWearable").isEnabled());
    }

    @Test
    public void gpxFromTheWatchBecomesAPathOnTheMap() {
        Watch.openChannel("/transfer-gpx-file", GPX.getBytes(StandardCharsets.UTF_8));

        // The path is looked up after the fixture's next start of the main screen, by the track
        // name from the GPX.
        MainScreenFixture.nextStart(null);
        MapPath walk = null;
        // If several paths carry the name, the last one in the collection is checked.
        for (MapPath path : PathCollection.getInstance().paths) {
            if (path.name.equals("Watch walk")) {
                walk = path;
            }
        }
        assertTrue(walk != null);
        assertEquals(3, walk.coordsWGS.size());
    }

    private static void waitForMessages(int count) {
        // The count test is >= so a surplus also ends the wait; the exact check that follows then
        // reports it.
        MainScreenFixture.waitFor(() -> Watch.sentMessages().size() >= count);
        assertEquals(count, Watch.sentMessages().size());
    }
}
